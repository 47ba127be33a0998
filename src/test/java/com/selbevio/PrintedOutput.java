/*
 * Runs the given code with System.out redirected into a byte buffer and returns the text it
 * printed; the original stream is put back in finally, so it is restored even when the code
 * throws.
 */
package com.selbevio;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Test helper: what a main prints on System.out.
 */
public final class PrintedOutput {

    public interface Main {
        void run() throws Exception;
    }

    public static String of(Main main) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            main.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }
}
