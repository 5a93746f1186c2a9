package app.csv;

/**
 * That interface allows performing post-processing actions on an object after CSV is parsed.
 */
public interface Finalizable {
    /**
     * CsvListReader calls this after a row's last column is set.
     */
    void afterParse();
}
