/*
 * Checks that CsvListReader binds rows into objects through Column annotations, by header name by
 * default or by column index when the header is off. The first test covers quoted fields with
 * embedded commas and doubled quotes, CRLF endings, a skipped blank line, array and enum cells,
 * and the Finalizable hook. The second uses a custom EnumResolver, and the third reads the
 * packaged spinner table.
 */
package app.csv;

import static org.junit.Assert.*;

import app.game.level.WheelConfig;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

public class CsvListReaderTest {
    enum Kind { RED, GREEN, BLUE }

    static class Row implements Finalizable {
        @Column(name = "name") String name;
        /**
         * Starts at 7, and an empty cell leaves it, so the second row still has count 7.
         */
        @Column(name = "count") int count = 7;
        /**
         * A boxed Long, so an empty cell leaves null; 9000000000 exceeds the int range.
         */
        @Column(name = "big") Long big;
        @Column(name = "on") boolean on;
        @Column(name = "ints") int[] ints;
        @Column(name = "longs") long[] longs;
        @Column(name = "flags") Boolean[] flags;
        @Column(name = "tags") String[] tags;
        @Column(name = "kind") Kind kind;
        @Column(name = "kinds") Kind[] kinds;
        /**
         * No header column is named missing, so this stays null.
         */
        @Column(name = "missing") String missing;
        /**
         * Not annotated, so the reader never fills it; afterParse does.
         */
        String atFinish;

        @Override
        public void afterParse() {
            // Runs after binding, so name and kinds are already set: the first row gives Smith,
            // "Jr"/2.
            atFinish = name + "/" + (kinds == null ? 0 : kinds.length);
        }
    }

    static class IndexRow {
        @Column(index = 2) String text;
        @Column(index = 0) Kind kind;
        /**
         * The index decides the column and the name goes unused, as this input has no header.
         */
        @Column(index = 1, name = "ignored") Kind[] kinds;
    }

    static <T> List<T> read(CsvListReader<T> reader, String csv) throws Exception {
        return reader.read(new ByteArrayInputStream(csv.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void bindsByHeaderNameWithQuotesNullsArraysAndCrlf() throws Exception {
        // The unused header column and its value skip are dropped, and the empty line between the
        // rows produces no row.
        List<Row> rows = read(new CsvListReader<>(Row.class),
                "name,unused,count,big,on,ints,longs,flags,tags,kind,kinds\r\n"
                        + "\"Smith, \"\"Jr\"\"\",skip,3,9000000000,true,\"1, 2,3\",\"4,5\",\"true,false\",\"a,b\",GREEN,\"RED,BLUE\"\r\n"
                        + "\r\n"
                        + "plain,,,,,,,,,,\r\n");
        assertEquals(2, rows.size());
        Row r = rows.get(0);
        assertEquals("Smith, \"Jr\"", r.name);
        assertEquals(3, r.count);
        assertEquals(Long.valueOf(9000000000L), r.big);
        assertTrue(r.on);
        // "1, 2,3" splits on commas and trims spaces, giving 1, 2, 3.
        assertArrayEquals(new int[] {1, 2, 3}, r.ints);
        assertArrayEquals(new long[] {4, 5}, r.longs);
        assertArrayEquals(new Boolean[] {true, false}, r.flags);
        assertArrayEquals(new String[] {"a", "b"}, r.tags);
        assertEquals(Kind.GREEN, r.kind);
        assertArrayEquals(new Kind[] {Kind.RED, Kind.BLUE}, r.kinds);
        assertNull(r.missing);
        assertEquals("Smith, \"Jr\"/2", r.atFinish);

        Row empty = rows.get(1);
        assertEquals("plain", empty.name);
        assertEquals(7, empty.count);
        assertNull(empty.big);
        assertFalse(empty.on);
        // Empty array and enum cells give null, not an empty array.
        assertNull(empty.ints);
        assertNull(empty.kind);
        assertNull(empty.kinds);
    }

    @Test
    public void bindsByIndexWithoutHeaderThroughTheResolver() throws Exception {
        // Uppercases before lookup, so lowercase names like green resolve; " blue" also resolves,
        // which shows that elements are trimmed before they reach the resolver.
        EnumResolver lenient = new EnumResolver() {
            @Override
            public <E extends Enum<E>> E valueOf(Class<E> enumClass, String name) {
                return Enum.valueOf(enumClass, name.toUpperCase());
            }
        };
        // false makes the first line a data row, so two rows come back; the last row has no final
        // newline yet is still read.
        List<IndexRow> rows = read(new CsvListReader<>(IndexRow.class, false, lenient),
                "green,\"red, blue\",x\nblue,,last");
        assertEquals(2, rows.size());
        assertEquals(Kind.GREEN, rows.get(0).kind);
        assertArrayEquals(new Kind[] {Kind.RED, Kind.BLUE}, rows.get(0).kinds);
        assertEquals("x", rows.get(0).text);
        assertEquals(Kind.BLUE, rows.get(1).kind);
        // An empty array cell gives null here too.
        assertNull(rows.get(1).kinds);
        assertEquals("last", rows.get(1).text);
    }

    @Test
    public void realSpinnerTableHasFiftyValidRows() throws Exception {
        List<WheelConfig> rows;
        // try-with-resources closes the class-path stream even if reading fails.
        try (InputStream in = getClass().getResourceAsStream("/csv/spinner.csv")) {
            rows = new CsvListReader<>(WheelConfig.class).read(in);
        }
        assertEquals(50, rows.size());
        for (WheelConfig row : rows) {
            row.load();
            assertNotNull(row.getLabel());
            // The body path doubles as the failure message, so a missing resource names itself.
            assertNotNull(row.getBodyPath(), getClass().getResource("/" + row.getBodyPath()));
        }
    }
}
