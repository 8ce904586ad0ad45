/*
 * Maps a column constraint to its SQL text, which toString returns for building table definitions.
 */
package com.brivafen.ask.util.sqlite;

/**
 * Column 约束；toString() 是写进 CREATE TABLE 语句的 SQL 文本。
 */
public enum ConstraintType {

    /**
     * 自增主键
     */
    PRIMARY_KEY("PRIMARY KEY AUTOINCREMENT");

    private String sql;

    ConstraintType(String sql) {
        this.sql = sql;
    }

    @Override
    public String toString() {
        return sql;
    }
}
