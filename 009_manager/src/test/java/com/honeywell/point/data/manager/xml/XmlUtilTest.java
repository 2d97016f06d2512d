/*
 * Boots an Nre runtime on a fresh temporary home, then checks XmlUtil's save and read-back of
 * search criteria against it; the runtime is shut down even when an assertion fails.
 */
package com.honeywell.point.data.manager.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.tridium.sys.Nre;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlUtilTest {

    @TempDir
    File home;

    /** The saved labels and search options come back as the JSON the widget sent. */
    @Test
    void criteriaRoundTrip() throws Exception {
        Nre nre = new Nre(new BufferedReader(new StringReader("")), new PrintStream(new ByteArrayOutputStream()));
        nre.boot(home);
        try {
            // Nothing has been saved in the new home yet, so the read gives null.
            assertNull(XmlUtil.convertXmlToJson());

            Map<String, Object> criteria = new LinkedHashMap<>();
            // The third label holds a quote and a less-than sign, so the expected JSON checks that
            // both survive escaping.
            criteria.put("labels", List.of("Fan", "Zone Temp", "a\"b<c"));
            criteria.put("points", "true");
            criteria.put("schedules", "false");
            criteria.put("histories", "TRUE");
            criteria.put("includeTagBasedPxView", "true");
            criteria.put("saveRequired", "true");
            assertEquals(1, XmlUtil.saveUnwantedSearchCriteriaToXml(criteria));

            // The string flags come back as JSON booleans, with "TRUE" read as true, and
            // saveRequired does not appear in the output.
            assertEquals("{\"labels\":[\"Fan\",\"Zone Temp\",\"a\\\"b<c\"],\"points\":true,\"schedules\":false,"
                    + "\"histories\":true,\"includeTagBasedPxView\":true}", XmlUtil.convertXmlToJson().toString());
        } finally {
            nre.shutdown();
        }
    }
}
