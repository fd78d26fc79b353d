/*
 * Holds a mutable list of column names, exposed both as a public field and through a getter.
 */
package com.wg.framework.io;

import java.util.ArrayList;

public class CsvFileVo {
	
	public ArrayList<String> columns = new ArrayList<String>();

	public CsvFileVo(String columns) {
	}

	public ArrayList<String> getColumns()
	{
		return columns;
	}
}
