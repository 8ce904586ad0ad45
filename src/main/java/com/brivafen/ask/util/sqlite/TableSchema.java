/*
 * Collects a table's columns in order, starting with an INTEGER _id column, and turns them into
 * one CREATE TABLE IF NOT EXISTS statement run on the given database. addColumn returns the schema
 * itself, so calls can be chained before createTable.
 */
package com.brivafen.ask.util.sqlite;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * SQLite 表的schema
 * 
 */
public class TableSchema {

	String tableName;

	ArrayList<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();

	public TableSchema(String tableName) {
		this.tableName = tableName;

		// _id 作为主键
		this.columns.add(new ColumnDefinition("_id", ConstraintType.PRIMARY_KEY, ColumnType.INTEGER));
	}

	/**
	 * 新增一个Column
	 * 
	 * @param name
	 * @param columnType
	 * @return TableSchema
	 */
	public TableSchema addColumn(String name, ColumnType columnType) {
		// Added columns carry a null constraint, so only _id gets one in the generated SQL.
		this.columns.add(new ColumnDefinition(name, null, columnType));

		return this;
	}
	
	/**
	 * 创建数据库表
	 * 
	 * @param database
	 */
	public void createTable(SQLiteDatabase database) {
	    StringBuilder sb = new StringBuilder();
	    sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(");
	    final int size = columns.size();
	    int index = 0;
	    for (ColumnDefinition column : columns) {
	    	sb.append(column.getName())
	    		.append(String.format(" %s", column.getType().name()));
	    	
	    	if (column.getConstraint() != null) {
	    	    sb.append(String
                        .format(" %s", column.getConstraint().toString()));
	    	}
	    	
	    	// 非最后一列需要增加逗号
	    	if (index < size - 1) {
	    	    sb.append(",");
	    	}
	    	index++;
        }
	    
	    sb.append(");");
	    
	    // For table "t" with one extra TEXT column "name" this runs "CREATE TABLE IF NOT EXISTS
	    // t(_id INTEGER <c>,name TEXT);", where <c> is the toString of ConstraintType.PRIMARY_KEY.
	    // Because of IF NOT EXISTS, an existing table is left as it is even if its columns differ.
	    database.execSQL(sb.toString());
	}
}
