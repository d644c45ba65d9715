package com.valdano.flavorFrame.Model;

/**
 * Schema of the model: the "files" table holds files and folders, each under its parent folder
 * ('' for the root).
 */
public class DataBaseModel {

    public static final String TABLE_FILES = "files";
    public static final String COLUMN_FILE_NAME = "file_name";
    public static final String COLUMN_PARENT = "parent";
    public static final String COLUMN_TYPE = "type";

    /**
     * There is no key or unique constraint, so the same name under the same parent can be stored
     * twice.
     */
    public static final String CREATE_TABLE_FILES = "CREATE TABLE " + TABLE_FILES + " ("
            + COLUMN_FILE_NAME + " TEXT NOT NULL, "
            + COLUMN_PARENT + " TEXT NOT NULL, "
            + COLUMN_TYPE + " INTEGER NOT NULL)";

    /**
     * The stored form is getValue(), not the ordinal: 0 marks a file and 1 a folder.
     */
    public enum TYPE_FILE {
        FILE(0),
        FOLDER(1);

        private final int value;

        TYPE_FILE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
