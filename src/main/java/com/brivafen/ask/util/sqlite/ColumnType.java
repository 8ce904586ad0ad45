package com.brivafen.ask.util.sqlite;

/**
 * Constant names are written verbatim into the CREATE TABLE statement as SQLite type names.
 */
public enum ColumnType {
    
    /**
     * NULL: 值是一个 NULL 值。
     */
    NULL, 

    /**
     * INTEGER: 值是一个带符号的整数，根据值的大小存储在 1、2、3、4、6 或 8字节中。
     */
    INTEGER,
    /**
     * REAL: 值是一个浮点值，存储为 8 字节的 IEEE 浮点数字
     */
    REAL,
    /**
     * TEXT: 值是一个文本字符串，使用数据库编码（UTF-8、UTF-16BE 或 UTF-16LE）存储
     */
    TEXT,
    /**
     * BLOB: 值是一个 blob 数据，完全根据它的输入存储
     */
    BLOB;
}
