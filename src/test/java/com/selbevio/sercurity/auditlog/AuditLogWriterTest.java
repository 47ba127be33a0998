/*
 * Checks the audit writer from AuditLogWriterFactory by capturing the log4j events it sends to the
 * logger named LOGGER_NAME_PREFIX plus the service name. A collecting appender is attached before
 * each test and detached after it, so events holds only what the current test wrote. The tests
 * cover the layout of the one written line, the level chosen for each status and HTTP code, the
 * records that are dropped, and the text printed by main.
 */
package com.selbevio.sercurity.auditlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selbevio.PrintedOutput;
import com.selbevio.sercurity.auditlog.api.IAuditLogWriter;
import com.selbevio.sercurity.auditlog.api.entities.AuditLogRecord;
import com.selbevio.sercurity.auditlog.api.entities.ISecurityDataInfo;
import com.selbevio.sercurity.auditlog.log4jimpl.AuditLogWriterLog4JImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AuditLogWriterTest {

    private static final String SERVICE = "AccountServiceImpl";

    /**
     * Filled by the appender; levelWritten removes each entry it checks, so every later check
     * starts from an empty list.
     */
    private final List<LoggingEvent> events = new ArrayList<LoggingEvent>();

    /**
     * Needs no layout because it keeps the raw LoggingEvent, from which the tests read the level
     * and the rendered message.
     */
    private final AppenderSkeleton appender = new AppenderSkeleton() {
        @Override
        protected void append(LoggingEvent event) {
            events.add(event);
        }

        @Override
        public void close() {
        }

        @Override
        public boolean requiresLayout() {
            return false;
        }
    };

    private final IAuditLogWriter writer = AuditLogWriterFactory.getInstance();

    @Before
    public void addAppender() {
        // Attached only to the logger of SERVICE, so events written under any other service name
        // are not captured here.
        Logger.getLogger(AuditLogWriterLog4JImpl.LOGGER_NAME_PREFIX + SERVICE).addAppender(appender);
    }

    @After
    public void removeAppender() {
        Logger.getLogger(AuditLogWriterLog4JImpl.LOGGER_NAME_PREFIX + SERVICE).removeAppender(appender);
    }

    private static AuditLogRecord record(String service, String operation) {
        AuditLogRecord record = new AuditLogRecord();
        record.setServiceName(service);
        record.setOperationName(operation);
        return record;
    }

    /**
     * Security data whose only content is its toString text, which the writer is expected to put
     * into the line.
     */
    private static ISecurityDataInfo data(final String text) {
        return new ISecurityDataInfo() {
            public String getFieldName() {
                return null;
            }

            public String getFieldValue() {
                return null;
            }

            @Override
            public String toString() {
                return text;
            }
        };
    }

    /**
     * Asserts that exactly one event arrived since the last call, then removes it, so a status
     * that wrote nothing or wrote twice fails here.
     */
    private Level levelWritten() {
        assertEquals(1, events.size());
        return events.remove(0).getLevel();
    }

    @Test
    public void writesOneFormattedLineOnTheServiceLogger() {
        AuditLogRecord record = record(SERVICE, "login");
        record.setUserId("alice");
        record.setDescription("first login");
        // The null entry between the two items must not show up in the line: the expected tail is
        // <ip=1, card=2>.
        record.setSecurityData(new ISecurityDataInfo[] { data("ip=1"), null, data("card=2") });

        writer.writeSuccess(record);

        assertEquals(1, events.size());
        assertEquals(Level.INFO, events.get(0).getLevel());
        // Expected layout: the service name cut to its first 15 characters, then the operation and
        // the user id each left-padded to 15, a 20-wide field holding not_Known, and then the
        // description and the security data, each in angle brackets.
        assertEquals("AccountServiceI -           login <          alice><           not_Known><first login><ip=1, card=2>",
                events.get(0).getRenderedMessage());
    }

    @Test
    public void eachStatusHasItsLevel() {
        AuditLogRecord record = record(SERVICE, "op");
        writer.writeSuccess(record);
        assertEquals(Level.INFO, levelWritten());
        writer.writeRejected(record);
        assertEquals(Level.WARN, levelWritten());
        writer.writeFailed(record);
        assertEquals(Level.FATAL, levelWritten());
        writer.writeFraud(record);
        assertEquals(Level.ERROR, levelWritten());
        // The generic write with a status must give the same level as writeRejected.
        writer.write(IAuditLogWriter.OperationStatusEnum.REJECTED, record);
        assertEquals(Level.WARN, levelWritten());
    }

    @Test
    public void httpStatusIsMappedToTheStatus() {
        AuditLogRecord record = record(SERVICE, "op");
        // Read pair by pair: 204 gives INFO; 401 and 403 give ERROR, like fraud; 302 and 404 give
        // WARN, like rejected; 500 and 100 give FATAL, like failed.
        int[] codes = { 204, 401, 403, 302, 404, 500, 100 };
        Level[] levels = { Level.INFO, Level.ERROR, Level.ERROR, Level.WARN, Level.WARN, Level.FATAL, Level.FATAL };
        for (int i = 0; i < codes.length; i++) {
            writer.write(codes[i], record);
            assertEquals("HTTP " + codes[i], levels[i], levelWritten());
        }
    }

    @Test
    public void recordWithoutServiceOrOperationIsDropped() {
        // A blank operation, an empty service name, a null record and a null status each have to
        // write nothing.
        writer.writeSuccess(record(SERVICE, " "));
        writer.writeSuccess(record("", "op"));
        writer.writeSuccess(null);
        writer.write((IAuditLogWriter.OperationStatusEnum) null, record(SERVICE, "op"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void mainPrintsTheFormattedString() throws Exception {
        // The %s placeholders of the first argument are expected to be filled from the following
        // arguments, in order.
        assertEquals("alice logged in from host1", PrintedOutput.of(() -> AuditLogWriterLog4JImpl.main(
                new String[] { "%s logged in from %s", "alice", "host1" })).trim());
    }
}
