/*
 * Turns a UTF-8 byte stream into a list of T. read wraps the stream, optionally reads the first
 * line into header, then hands the same reader to the subclass's parseList, which pulls cells in
 * order through readString and its typed helpers. The three flags are shared between calls, so
 * cells must be read strictly one after another from a single reader. The end-of-line and
 * end-of-input flags describe only the most recent cell. Enum cells and enum array items go
 * through the resolver the subclass supplies.
 */
package app.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads CSV content one cell at a time. A cell ends at a comma, a line break or the end of input;
 * it may be quoted ("" inside quotes is one quote), and an empty cell reads as null.
 *
 * @param <T> the target Java class
 */
public abstract class CsvParser<T> {

    private final boolean withHeader;
    /** Names from the header line, in column order; empty when there is no header. */
    final List<String> header = new ArrayList<String>();

    private boolean endOfLine;
    private boolean endOfInput;
    /**
     * Set when a cell ended on a carriage return, so the next call can swallow a following line
     * feed and a CRLF pair counts as one line break.
     */
    private boolean afterCarriageReturn;

    protected CsvParser(boolean withHeader) {
        this.withHeader = withHeader;
    }

    public abstract EnumResolver getResolver();

    protected abstract List<T> parseList(Reader reader) throws IOException;

    public List<T> read(InputStream in) throws IOException {
        // The BufferedReader matters: readString marks and resets one character to look past a
        // quote, and parseList must get this same reader so no buffered characters are lost.
        Reader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        if (withHeader) {
            // Reads cells until one ends a line, so a first line of id,name followed by CRLF
            // yields [id, name]; an empty header cell is stored as null.
            do {
                header.add(readString(reader));
            } while (!isEndOfLine());
        }
        return parseList(reader);
    }

    /**
     * @return true when the cell just read was the last one of its line
     */
    boolean isEndOfLine() {
        return endOfLine;
    }

    /**
     * @return true when the cell just read was the last one of the input
     */
    boolean isEndOfInput() {
        return endOfInput;
    }

    void skipField(Reader reader) throws IOException {
        readString(reader);
    }

    String readString(Reader reader) throws IOException {
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        // endOfLine is cleared for every cell, while endOfInput is never cleared once set.
        endOfLine = false;
        while (true) {
            int c = reader.read();
            // Checked only on the first character of a call, the only place where a line feed can
            // directly follow the carriage return that ended the previous cell.
            if (afterCarriageReturn) {
                afterCarriageReturn = false;
                if (c == '\n') {
                    c = reader.read();
                }
            }
            if (c < 0) {
                endOfLine = true;
                endOfInput = true;
                break;
            }
            if (quoted) {
                if (c == '"') {
                    // Looks one character ahead: a second quote is an escaped quote, anything else
                    // is pushed back and closes the quoted part, so "a""b" reads as a"b.
                    reader.mark(1);
                    if (reader.read() == '"') {
                        cell.append('"');
                    } else {
                        reader.reset();
                        quoted = false;
                    }
                } else {
                    // Inside quotes, commas and line breaks are kept as text, so one cell may span
                    // several lines.
                    cell.append((char) c);
                }
            } else if (c == '"') {
                // A quote may open anywhere in a cell, and text after the closing quote is still
                // appended, so x"y"z reads as xyz.
                quoted = true;
            } else if (c == ',') {
                break;
            } else if (c == '\n' || c == '\r') {
                afterCarriageReturn = c == '\r';
                endOfLine = true;
                break;
            } else {
                cell.append((char) c);
            }
        }
        // Trimming also strips spaces that were inside quotes; an empty, blank or "" cell all come
        // back as null.
        String text = cell.toString().trim();
        return text.length() == 0 ? null : text;
    }

    Integer readInt(Reader reader) throws IOException {
        String text = readString(reader);
        // Integer.valueOf throws NumberFormatException on text that is not a whole number, which
        // ends the parse.
        return text == null ? null : Integer.valueOf(text);
    }

    Long readLong(Reader reader) throws IOException {
        String text = readString(reader);
        return text == null ? null : Long.valueOf(text);
    }

    Boolean readBoolean(Reader reader) throws IOException {
        String text = readString(reader);
        // Boolean.valueOf gives true only for "true" in any letter case; any other text, such as
        // yes or 1, reads as false.
        return text == null ? null : Boolean.valueOf(text);
    }

    Object readEnum(Reader reader, Class enumClass) throws IOException {
        String text = readString(reader);
        return text == null ? null : getResolver().valueOf(enumClass, text);
    }

    /**
     * An array cell holds its items separated by commas, so it is quoted: "100,150,200".
     */
    String[] readStringArray(Reader reader) throws IOException {
        String text = readString(reader);
        if (text == null) {
            return null;
        }
        // split drops trailing empty items, so "1,2," gives two items, while an inner gap such as
        // "1,,2" keeps an empty string in the middle.
        String[] items = text.split(",");
        for (int i = 0; i < items.length; i++) {
            items[i] = items[i].trim();
        }
        return items;
    }

    Object readIntArray(Reader reader, Class<?> arrayType) throws IOException {
        return readArray(reader, arrayType);
    }

    Object readLongArray(Reader reader, Class<?> arrayType) throws IOException {
        return readArray(reader, arrayType);
    }

    Object readBooleanArray(Reader reader, Class<?> arrayType) throws IOException {
        return readArray(reader, arrayType);
    }

    Object readEnumArray(Reader reader, Class arrayType) throws IOException {
        return readArray(reader, arrayType);
    }

    /**
     * Builds an array of the field's component type from the items of one array cell.
     */
    private Object readArray(Reader reader, Class<?> arrayType) throws IOException {
        String[] items = readStringArray(reader);
        if (items == null) {
            return null;
        }
        // The component type picks the item parser: for int[] and "1, 2" this builds an int array
        // of 1 and 2, with Array.set unboxing each Integer into its primitive slot.
        Class type = arrayType.getComponentType();
        Object array = Array.newInstance(type, items.length);
        for (int i = 0; i < items.length; i++) {
            Array.set(array, i, parseItem(type, items[i]));
        }
        return array;
    }

    private Object parseItem(Class type, String text) {
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(text);
        }
        if (type == long.class || type == Long.class) {
            return Long.valueOf(text);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(text);
        }
        // Any other component type is treated as an enum, and the trimmed item text is handed to
        // the resolver.
        return getResolver().valueOf(type, text);
    }
}
