/*
 * Reads one CSV cell as an array of enum constants through the parser, given the field's array
 * type.
 */
package app.csv;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;

final class EnumArrayFieldAdapter extends FieldAdapter {

    EnumArrayFieldAdapter(CsvParser parser, Field field) {
        super(parser, field);
    }

    @Override
    Object read(Reader reader) throws IOException {
        return parser.readEnumArray(reader, type);
    }
}
