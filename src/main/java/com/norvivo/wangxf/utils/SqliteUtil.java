package com.norvivo.wangxf.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvivo.wangxf.bean.LixianBean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Offline check-in records: a table whose text columns are a bean's fields, one row per record,
 * keyed by the record's time.
 */
public class SqliteUtil extends SQLiteOpenHelper {
	private String table = "kaoqin";
	private String keyColumn = "time";

	public SqliteUtil(Context context, String dbName, int version) {
		super(context, dbName, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables are made by setTables.
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static List<Field> columns(Class<?> beanClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : beanClass.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	/**
	 * Makes the table from the bean's fields when it does not exist yet. keyColumn (null: "time")
	 * is the column updateTable, queryLixianBean and deleteRow look rows up by.
	 */
	public void setTables(String table, Class<?> beanClass, String keyColumn) {
		this.table = table;
		if (keyColumn != null) {
			this.keyColumn = keyColumn;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
		List<Field> fields = columns(beanClass);
		for (int i = 0; i < fields.size(); i++) {
			String name = fields.get(i).getName();
			sql.append(i > 0 ? ", " : "").append(name).append(" TEXT");
			if (name.equals(keyColumn)) {
				sql.append(" PRIMARY KEY");
			}
		}
		sql.append(")");
		getWritableDatabase().execSQL(sql.toString());
	}

	/**
	 * Writes the bean into the row whose key column equals key, or adds a row.
	 */
	public void updateTable(String table, Object bean, String key) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(bean.getClass())) {
				Object v = f.get(bean);
				values.put(f.getName(), v == null ? null : v.toString());
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		SQLiteDatabase db = getWritableDatabase();
		if (db.update(table, values, keyColumn + "=?", new String[] { key }) == 0) {
			db.insert(table, null, values);
		}
	}

	/** The record with that time, or null. */
	public LixianBean queryLixianBean(String time) {
		List<LixianBean> rows = query(table, keyColumn + "=?", new String[] { time });
		return rows.size() == 0 ? null : rows.get(0);
	}

	/** Rows matching the where clause, all for "". */
	public List<LixianBean> getRows(String table, String where) {
		return query(table, where == null || where.length() == 0 ? null : where, null);
	}

	private List<LixianBean> query(String table, String selection, String[] args) {
		List<LixianBean> list = new ArrayList<LixianBean>();
		Cursor c = getReadableDatabase().query(table, null, selection, args, null, null, "rowid");
		try {
			List<Field> fields = columns(LixianBean.class);
			while (c.moveToNext()) {
				LixianBean bean = new LixianBean();
				for (Field f : fields) {
					int index = c.getColumnIndex(f.getName());
					if (index >= 0 && f.getType() == String.class) {
						f.set(bean, c.getString(index));
					}
				}
				list.add(bean);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			c.close();
		}
		return list;
	}

	/** Removes the record with the bean's time. */
	public void deleteRow(LixianBean bean) {
		getWritableDatabase().delete(table, keyColumn + "=?", new String[] { bean.getTime() });
	}

	/** Empties the table; nothing happens when it was never made. */
	public void clearTable(String table) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] { table });
		try {
			if (!c.moveToFirst()) {
				return;
			}
		} finally {
			c.close();
		}
		db.delete(table, null, null);
	}
}
