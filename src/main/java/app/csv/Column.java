package app.csv;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Links a field to a CSV column by index or by name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * @return index of the column to bind to, -1 when not set
     */
    int index() default -1;

    /**
     * @return name of the column to bind to, empty when not set
     */
    String name() default "";
}
