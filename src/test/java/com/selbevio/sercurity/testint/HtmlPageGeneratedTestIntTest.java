/*
 * Runs HtmlPageGeneratedTestInt.main on a temporary file of URL paths and checks the page it
 * writes. The page must carry a heading with the base URL and two links for each input line, each
 * built from the base plus the path.
 */
package com.selbevio.sercurity.testint;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HtmlPageGeneratedTestIntTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesTwoLinksPerLine() throws Exception {
        File input = folder.newFile("urls.txt");
        File output = new File(folder.getRoot(), "urls.html");
        Files.write(input.toPath(), Arrays.asList("/images/", "/login?x=1"), StandardCharsets.UTF_8);

        HtmlPageGeneratedTestInt.main(new String[] { input.getPath(), output.getPath(), "http://host/app" });

        String page = new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
        assertTrue(page.startsWith("<!DOCTYPE HTML"));
        assertTrue(page.contains("URLs Generated for:http://host/app<br><br>"));
        assertTrue(page.contains("<a href=\"http://host/app/images/\">"));
        // The second link of a line adds lang=en after "?" when the path has no query, and after
        // "&" when it already has one, as the login pair below shows.
        assertTrue(page.contains("<a href=\"http://host/app/images/?lang=en\">"));
        assertTrue(page.contains("<a href=\"http://host/app/login?x=1\">"));
        assertTrue(page.contains("<a href=\"http://host/app/login?x=1&lang=en\">"));
        assertTrue(page.endsWith("</a>\n</body></html>"));
    }
}
