/*
 * Immutable description of one column: its name, SQL type and an optional constraint, which is
 * null when the column has none. TableSchema reads these fields when it writes CREATE TABLE.
 */
package com.brivafen.ask.util.sqlite;

/**
 * Column定义类
 * 
 */
public class ColumnDefinition {

    private String name;
    private ConstraintType constraint;
    private ColumnType type;

    public ColumnDefinition(String name, ConstraintType constraint, ColumnType type) {
        this.name = name;
        this.constraint = constraint;
        this.type = type;
    }

    public String getName() {
        return name;
    }
    
    public ConstraintType getConstraint() {
        return constraint;
    }
    
    public ColumnType getType() {
        return type;
    }
}
