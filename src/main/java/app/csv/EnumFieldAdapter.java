/*
 * Reads one CSV cell as a single enum constant through the parser, given the field's enum class.
 */
package app.csv;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;

final class EnumFieldAdapter extends FieldAdapter {

    EnumFieldAdapter(CsvParser parser, Field field) {
        super(parser, field);
    }

    @Override
    Object read(Reader reader) throws IOException {
        return parser.readEnum(reader, field.getType());
    }
}
