// Stand-in for xUtils 2 (com.lidroid.xutils): keeps entity objects as rows in SQLite, one table per class with a column per stored field and the `id` field as key, written from the app's calls.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

	private static final String ID = "id";

	private final SQLiteDatabase database;
	/** Classes whose table this instance has made sure of. */
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Stores every entity in one transaction: the row with the entity's id is replaced; an entity
	 * whose integer id is 0 gets a new row, and the id SQLite gives it is set on the entity.
	 */
	public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				saveOrUpdate(entity);
			}
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		} finally {
			database.endTransaction();
		}
	}

	private void saveOrUpdate(Object entity) throws IllegalAccessException {
		Class<?> type = entity.getClass();
		List<Field> fields = storedFields(type);
		createTableIfNotExists(type, fields);
		ContentValues values = new ContentValues();
		Field generatedId = null;
		for (Field field : fields) {
			Object value = field.get(entity);
			if (ID.equals(field.getName()) && isInteger(field.getType())
					&& (value == null || ((Number) value).longValue() == 0)) {
				generatedId = field;
				continue;
			}
			putValue(values, field.getName(), value);
		}
		long rowId = database.insertWithOnConflict(tableName(type), null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		if (rowId == -1) {
			throw new SQLException("cannot store " + entity);
		}
		if (generatedId != null) {
			Class<?> idType = generatedId.getType();
			if (idType == int.class || idType == Integer.class) {
				generatedId.set(entity, (int) rowId);
			} else {
				generatedId.set(entity, rowId);
			}
		}
	}

	private void createTableIfNotExists(Class<?> type, List<Field> fields) {
		if (tables.contains(type)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
				.append(tableName(type)).append("\" (");
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append('"').append(field.getName()).append("\" ").append(columnType(field.getType()));
			if (ID.equals(field.getName())) {
				sql.append(" PRIMARY KEY");
			}
		}
		sql.append(')');
		database.execSQL(sql.toString());
		tables.add(type);
	}

	private static String tableName(Class<?> type) {
		return type.getName().replace('.', '_').replace('$', '_');
	}

	/** Non-static fields not marked @Transient, of the class and its own superclasses. */
	private static List<Field> storedFields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && !c.getName().startsWith("java.")
				&& !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
						|| field.isAnnotationPresent(Transient.class)) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static boolean isInteger(Class<?> type) {
		return type == int.class || type == long.class || type == short.class || type == byte.class
				|| type == Integer.class || type == Long.class || type == Short.class || type == Byte.class;
	}

	private static String columnType(Class<?> type) {
		if (isInteger(type) || type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
			return "REAL";
		}
		if (type == byte[].class) {
			return "BLOB";
		}
		return "TEXT";
	}

	/** Numbers and booleans as such, byte[] as a blob, enums by name, anything else as its text. */
	private static void putValue(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Float || value instanceof Double) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(column, ((Number) value).longValue());
		} else if (value instanceof Boolean) {
			values.put(column, (Boolean) value ? 1 : 0);
		} else if (value instanceof byte[]) {
			values.put(column, (byte[]) value);
		} else if (value instanceof Enum) {
			values.put(column, ((Enum<?>) value).name());
		} else {
			values.put(column, value.toString());
		}
	}
}
