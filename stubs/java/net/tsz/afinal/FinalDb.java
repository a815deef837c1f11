package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for afinal's FinalDb (the afinal library is not served): a small object store on
 * SQLite. Each class gets a table named after it, with one column per String, int, long or
 * boolean instance field (an int or long field named "id" becomes the row key). Saved values are
 * bound as parameters; findAllByWhere appends the caller's where clause as given.
 */
public class FinalDb {
	private final Context context;

	private FinalDb(Context context) {
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	public static FinalDb create(Context context) {
		return new FinalDb(context);
	}

	public void save(Object entity) {
		SQLiteDatabase db = open(entity.getClass());
		try {
			ContentValues values = new ContentValues();
			for (Field f : fields(entity.getClass())) {
				Object v = f.get(entity);
				if (v == null || (isKey(f) && ((Number) v).longValue() == 0)) {
					continue;
				}
				if (v instanceof Number) {
					values.put(f.getName(), ((Number) v).longValue());
				} else if (v instanceof Boolean) {
					values.put(f.getName(), (Boolean) v ? 1 : 0);
				} else {
					values.put(f.getName(), v.toString());
				}
			}
			db.insert(table(entity.getClass()), null, values);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, "SELECT * FROM " + table(clazz));
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return query(clazz, "SELECT * FROM " + table(clazz) + " WHERE " + strWhere);
	}

	private <T> List<T> query(Class<T> clazz, String sql) {
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = open(clazz);
		Cursor c = db.rawQuery(sql, null);
		try {
			while (c.moveToNext()) {
				T t = clazz.getDeclaredConstructor().newInstance();
				for (Field f : fields(clazz)) {
					int i = c.getColumnIndex(f.getName());
					if (i < 0 || c.isNull(i)) continue;
					Class<?> type = f.getType();
					if (type == int.class || type == Integer.class) f.set(t, c.getInt(i));
					else if (type == long.class || type == Long.class) f.set(t, c.getLong(i));
					else if (type == boolean.class || type == Boolean.class) f.set(t, c.getInt(i) != 0);
					else if (type == String.class) f.set(t, c.getString(i));
				}
				list.add(t);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
			db.close();
		}
		return list;
	}

	private SQLiteDatabase open(Class<?> clazz) {
		SQLiteDatabase db = context.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(clazz) + " (");
		boolean key = false;
		for (Field f : fields(clazz)) {
			sql.append(f.getName());
			if (isKey(f)) {
				sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
				key = true;
			} else {
				sql.append(f.getType() == String.class ? " TEXT" : " INTEGER");
			}
			sql.append(", ");
		}
		if (!key) sql.append("_rowid INTEGER PRIMARY KEY AUTOINCREMENT, ");
		db.execSQL(sql.substring(0, sql.length() - 2) + ")");
		return db;
	}

	private static String table(Class<?> clazz) {
		return clazz.getName().replace('.', '_');
	}

	private static boolean isKey(Field f) {
		return f.getName().equals("id") && (f.getType() == int.class || f.getType() == Integer.class
				|| f.getType() == long.class || f.getType() == Long.class);
	}

	/**
	 * Only String, int, long and boolean fields and their wrappers are stored here; afinal also
	 * maps other types such as double, float and Date.
	 */
	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			int m = f.getModifiers();
			if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
			Class<?> type = f.getType();
			if (type == String.class || type == int.class || type == Integer.class || type == long.class
					|| type == Long.class || type == boolean.class || type == Boolean.class) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}
}
