/*
 * Persists the unwanted-points search criteria as a small XML document and reads it back as JSON.
 * Saving turns the criteria map into a root element. The root holds a labels list and one
 * search-options element, whose attributes come from SEARCH_OPTIONS. The document is written under
 * the station's PDM folder. Loading resolves the same file name through an ord, parses it and maps
 * each attribute back to its map key. SEARCH_OPTIONS is the one table both directions use for keys
 * and tags, so an option added to one side only must go into that table.
 */
package com.honeywell.point.data.manager.xml;

import com.honeywell.point.data.manager.common.PointDatabaseManagerConstants;
import com.tridium.json.JSONArray;
import com.tridium.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.naming.BOrd;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;
import javax.baja.xml.XWriter;

/**
 * Keeps the unwanted points search criteria (keyword labels and search options) in
 * ^edm/unwantedSearchCriteria.xml.
 */
public final class XmlUtil {

    /**
     * Failures in both directions are logged here only at FINER, so they do not show at default
     * levels. Callers learn of them only through the returned code or null.
     */
    private static final Logger logger = Logger.getLogger("easyDatabaseManager");

    /** Search option keys of the criteria map, each with its tag in the XML. */
    private static final String[][] SEARCH_OPTIONS = {
        { PointDatabaseManagerConstants.POINTS, PointDatabaseManagerConstants.POINTS },
        { PointDatabaseManagerConstants.SCHEDULE_IMPORTS_EXPORTS, PointDatabaseManagerConstants.SCHEDULE_IMPORTS_EXPORTS_LABEL },
        { PointDatabaseManagerConstants.HISTORY_IMPORTS, PointDatabaseManagerConstants.HISTORY_IMPORTS_LABEL },
        { PointDatabaseManagerConstants.INCLUDE_LINKMARKING, PointDatabaseManagerConstants.INCLUDE_LINKMARKING_LABEL },
        { PointDatabaseManagerConstants.INCLUDE_PX, PointDatabaseManagerConstants.INCLUDE_PX_LABEL },
        { PointDatabaseManagerConstants.INCLUDE_TAG_BASED_PX, PointDatabaseManagerConstants.INCLUDE_TAG_BASED_PX_LABEL },
        { PointDatabaseManagerConstants.DELETE_LINKED_HISTORIES, PointDatabaseManagerConstants.DELETE_LINKED_HISTORIES_LABEL },
        { PointDatabaseManagerConstants.INCLUDE_ANALYTICS, PointDatabaseManagerConstants.INCLUDE_ANALYTICS_LABEL },
    };

    /**
     * Saves go to this path, built from ROOT. Reads build their path from FILE_SCOPE_STATION_HOME
     * instead, so both constant sets must name the same folder and file for a saved file to be
     * found again.
     */
    private static final String CRITERIA_FILE = PointDatabaseManagerConstants.ROOT + PointDatabaseManagerConstants.PDM_DIR
            + PointDatabaseManagerConstants.SLASH + PointDatabaseManagerConstants.PDM_UNWANTED_CRITERIA_FILE_NAME;

    private XmlUtil() {
    }

    /**
     * Writes the "labels" list and the search options found in the map. Example:
     * <pre>{@literal
     * <unwanted_point_search_criteria>
     *   <labels><label name="Fan"/></labels>
     *   <search_options points="true" schedule_imports_exports="false" .../>
     * </unwanted_point_search_criteria>
     * }</pre>
     *
     * @return GENERATE_XML_SUCCESS, or GENERATE_XML_FAILURE when the file could not be written
     */
    public static int saveUnwantedSearchCriteriaToXml(Map<String, Object> criteria) {
        XElem root = new XElem(PointDatabaseManagerConstants.UNWANTED_XML_POINT_SEARCH_CRITERIA);
        XElem labels = new XElem(PointDatabaseManagerConstants.UNWANTED_XML_LABELS);
        // Anything other than a List, including a missing entry, leaves the labels element empty
        // but still written, so a reload yields an empty labels array.
        Object labelList = criteria.get(PointDatabaseManagerConstants.UNWANTED_XML_LABELS);
        if (labelList instanceof List) {
            for (Object label : (List<?>) labelList) {
                XElem labelElem = new XElem(PointDatabaseManagerConstants.UNWANTED_XML_LABEL);
                // String.valueOf also accepts non-string entries, and it turns a null entry into
                // the text "null".
                labelElem.addAttr(PointDatabaseManagerConstants.UNWANTED_XML_NAME, String.valueOf(label));
                labels.addContent(labelElem);
            }
        }
        root.addContent(labels);

        XElem options = new XElem(PointDatabaseManagerConstants.UNWANTED_XML_SEARCH_OPTIONS);
        for (String[] option : SEARCH_OPTIONS) {
            // A key missing from the map writes no attribute at all. On reload that key is then
            // absent from the JSON rather than false.
            Object value = criteria.get(option[0]);
            if (value != null) {
                options.addAttr(option[1], value.toString());
            }
        }
        root.addContent(options);

        try {
            // The folder is made first so that on a fresh station the criteria file has a
            // directory to be created in.
            BFileSystem.INSTANCE.makeDir(new FilePath(PointDatabaseManagerConstants.ROOT + PointDatabaseManagerConstants.PDM_DIR));
            try (OutputStream out = BFileSystem.INSTANCE.makeFile(new FilePath(CRITERIA_FILE)).getOutputStream()) {
                XWriter writer = new XWriter(out);
                root.write(writer);
                // The writer buffers, so it is flushed before the try block closes the underlying
                // stream. Closing only the stream would not push out the buffered text.
                writer.flush();
            }
            return PointDatabaseManagerConstants.GENERATE_XML_SUCCESS;
        } catch (Exception e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER, "Unable to write the unwanted search criteria.", e);
            }
            return PointDatabaseManagerConstants.GENERATE_XML_FAILURE;
        }
    }

    /**
     * Reads the saved criteria back as {"labels":[...], "points":true, ...}, the keys the criteria
     * map was saved with. Null when no criteria were saved or the file cannot be read.
     */
    public static JSONObject convertXmlToJson() {
        try {
            // A missing or unresolvable file makes the resolve or the cast fail. That lands in the
            // catch below, which returns null.
            BIFile file = (BIFile) BOrd.make(PointDatabaseManagerConstants.FILE_SCOPE_STATION_HOME
                    + PointDatabaseManagerConstants.PDM_DIR + PointDatabaseManagerConstants.SLASH
                    + PointDatabaseManagerConstants.PDM_UNWANTED_CRITERIA_FILE_NAME).resolve().get();
            XElem root;
            try (InputStream in = file.getInputStream()) {
                root = XParser.make(in).parse();
            }

            JSONObject json = new JSONObject();
            JSONArray labels = new JSONArray();
            XElem labelsElem = first(root, PointDatabaseManagerConstants.UNWANTED_XML_LABELS);
            if (labelsElem != null) {
                for (XElem label : labelsElem.elems(PointDatabaseManagerConstants.UNWANTED_XML_LABEL)) {
                    // A label element without a name attribute contributes an empty string rather
                    // than being skipped.
                    labels.put(label.get(PointDatabaseManagerConstants.UNWANTED_XML_NAME, ""));
                }
            }
            json.put(PointDatabaseManagerConstants.UNWANTED_XML_LABELS, labels);

            XElem options = first(root, PointDatabaseManagerConstants.UNWANTED_XML_SEARCH_OPTIONS);
            if (options != null) {
                for (String[] option : SEARCH_OPTIONS) {
                    // The value is looked up by its XML tag and then stored under the map key,
                    // which undoes the pairing used when saving.
                    String value = options.get(option[1], null);
                    if (value != null) {
                        // Only "true", in any case, gives true. Any other text, such as "yes" or
                        // "1", reads as false.
                        json.put(option[0], "true".equalsIgnoreCase(value));
                    }
                }
            }
            return json;
        } catch (Exception e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER, "Unable to read the unwanted search criteria.", e);
            }
            return null;
        }
    }

    /**
     * Returns the first child element with the given name, or null when there is none, so a file
     * lacking labels or search options still loads.
     */
    private static XElem first(XElem parent, String name) {
        XElem[] elems = parent.elems(name);
        return elems.length == 0 ? null : elems[0];
    }
}
