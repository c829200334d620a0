/*
 * Builds Jackson readers and writers that share one configuration, so exported JSON reads back the
 * same way. Each call makes a fresh ObjectMapper.
 */
package com.zalremex.mediaplayer.export;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.util.DefaultIndenter;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.util.StdDateFormat;

import java.util.TimeZone;

public class JacksonJsonUtils {

    public static ObjectWriter createObjectWriter() {
        return createObjectMapper().writer().with(customPrettyPrinter());
    }

    private static ObjectMapper createObjectMapper() {
        // Field visibility ANY lets Jackson read and write private fields directly, which classes
        // such as MediaItemData need, since their accessors lack get/set prefixes. Dates are
        // written as ISO-8601 text with an offset such as +02:00 in the JVM default time zone,
        // rather than as epoch numbers.
        return new ObjectMapper().setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
                .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS).setDateFormat(new StdDateFormat()
                        .withColonInTimeZone(true)
                        .withTimeZone(TimeZone.getDefault()));
    }

    public static ObjectReader createObjectReader() {
        return createObjectMapper().reader();
    }

    private static DefaultPrettyPrinter customPrettyPrinter() {
        // Arrays and objects both use three-space indentation and the system line separator.
        DefaultIndenter defaultIndenter = new DefaultIndenter("   ", DefaultIndenter.SYS_LF);
        return new DefaultPrettyPrinter().withArrayIndenter(defaultIndenter)
                .withObjectIndenter(defaultIndenter);
    }
}
