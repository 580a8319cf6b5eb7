/*
 * Loads a time-zone translation table from a classpath properties file and maps source-system
 * time-zone values to PIM values through convert. The file holds chains of the form rawKeyN, then
 * mappingKeyN, then a translation key, then the final value, and loadHashTable flattens each
 * complete chain into timeZoneMapping. getInstance returns a shared instance created through a
 * holder class, while the package-private constructor reads a different file instead.
 */
package com.branerix.pim.synchronizer.erpln;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Utility class for converting source system time zone to PIM supported time zones.
 * 
 * 
 */
public class TimeZoneConverter {

    private static final String TIME_ZONE_FILE_NAME = "timezone.properties";
    private static final Logger LOGGER = Logger.getLogger(TimeZoneConverter.class);
    private static final String RAW_KEY = "rawKey";
    private static final String MAPPING_KEY = "mappingKey";

    private static String fileName;

    /**
     * The table is filled during construction and afterwards read by convert and
     * printTimeZoneOutput; Hashtable rejects null keys and null values.
     */
    private Hashtable<String, String> timeZoneMapping = new Hashtable<String, String>();

    /**
     * An input value for a time zone is converted to a PIM supported time zone.
     * 
     * @param value The source system's time zone value
     * @return A PIM supported time zone value
     */
    public String convert(String value) {

        // An unknown value passes through unchanged, so the caller gets either a translation or
        // the original string; a null value makes Hashtable.get throw a NullPointerException.
        String convertedValue = timeZoneMapping.get(value);
        if (convertedValue != null) {
            LOGGER.debug("TimeZoneConverter.convert - Converted time '" + value + "' to '" + convertedValue + "'");
            return convertedValue;
        }

        LOGGER.debug("TimeZoneConverter.convert - Did not convert value '" + value + "'.");
        return value;
    }

    private TimeZoneConverter() {

        init(TIME_ZONE_FILE_NAME);
    }

    TimeZoneConverter(String fileName) {

        init(fileName);

    }

    private void init(String fileName) {

        Properties timeZoneProps = new Properties();
        try {

            // Read in the input source system's time zone properties file.
            InputStream resourceAsStream = this.getClass().getClassLoader().getResourceAsStream(fileName);
            // If the resource is missing, getResourceAsStream returns null, Properties.load then
            // throws a NullPointerException that is caught below, and the mapping stays empty. The
            // finally block closes the stream whether or not load succeeds.
            try {
                timeZoneProps.load(resourceAsStream);
            } finally {
                if (resourceAsStream != null) {
                    resourceAsStream.close();
                }
            }
            loadHashTable(timeZoneProps);

        } catch (FileNotFoundException fnfe) {
            // Each failure is only logged; the converter is still built, and convert then returns
            // every value unchanged.
            LOGGER.error("File " + TIME_ZONE_FILE_NAME + " could not be found.", fnfe);
        } catch (IOException ioe) {
            LOGGER.error("IOException thrown attempting to read from file " + TIME_ZONE_FILE_NAME, ioe);
        } catch (NullPointerException npe) {
            LOGGER.error("NullPointerException thrown attempting to read from file " + TIME_ZONE_FILE_NAME, npe);
        }
    }

    private void loadHashTable(Properties timeZoneProps) {

        // Get all of the entries in the property file.
        for (Object keyObject : timeZoneProps.keySet()) {
            String rawKey = (String) keyObject;
            String rawValue = timeZoneProps.getProperty(rawKey);
            // Only keys that start with rawKey begin a chain, and the mapping and translation
            // entries are reached through them. For example, rawKey3=W1, mappingKey3=tzA and
            // tzA=Zone/A put the pair W1 to Zone/A into the table.
            if (rawKey != null && rawKey.startsWith(RAW_KEY)) {
                String translatedValue = getRawKeyTranslation(timeZoneProps, rawKey);
                // Incomplete chains are skipped. If two raw keys share a value, the one iterated
                // last wins, and the key order of Hashtable is unspecified.
                if (translatedValue == null || translatedValue.isEmpty()) {
                    continue;
                }
                timeZoneMapping.put(rawValue, translatedValue);
            }
        }
    }

    private String getRawKeyTranslation(Properties timeZoneProps, String rawKey) {

        String mappingKey = getMappingKeyFromRawKey(rawKey);
        String translationKey = timeZoneProps.getProperty(mappingKey);
        if (translationKey == null || translationKey.isEmpty()) {
            LOGGER.error("Do not have a time zone translation entry for raw key raw key '" + rawKey
                    + "'. Final translation in property file " + fileName + " not found.");
            return null;
        }

        // The mapping value is used as a further key into the same properties; if that final entry
        // is missing, null is returned, and loadHashTable skips it.
        return (String) timeZoneProps.get(translationKey);
    }

    private String getMappingKeyFromRawKey(String rawKey) {

        // replaceFirst takes a regex, but rawKey contains no metacharacters, so rawKey3 becomes 3
        // and then mappingKey3.
        String rawKeyNumber = rawKey.replaceFirst(RAW_KEY, "");
        return MAPPING_KEY + rawKeyNumber;
    }

    private static class ConverterHolder {
        /**
         * The holder class is initialized once, on the first getInstance call, so the default file
         * is read once and the instance is shared.
         */
        private static final TimeZoneConverter converter = new TimeZoneConverter();
    }

    /**
     * Get the time zone converter instance.
     * 
     * @return Time zone converter instance.
     */
    public static TimeZoneConverter getInstance() {
        return ConverterHolder.converter;
    }

    /**
     * Prints out all values of the lookup table.
     */
    public void printTimeZoneOutput() {

        LOGGER.debug("Contents of file " + TIME_ZONE_FILE_NAME + ":");
        // The flattened table built by loadHashTable is logged at DEBUG level, one raw value and
        // its translation per line.
        for (Object key : timeZoneMapping.keySet()) {
            LOGGER.debug(key + " " + timeZoneMapping.get(key));
        }
    }

}
