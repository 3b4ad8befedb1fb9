/*
 * Exercises the KDB object store shared through MyApplication.kdb, on Robolectric's SQLite. The
 * first test saves, queries and deletes UserInfo rows with raw WHERE clauses. The second saves a
 * Shelf and a Book and checks how the annotations name tables and columns and which fields are
 * stored. It also checks that values round-trip and that the one-to-many and many-to-one links are
 * filled on load.
 */
package com.dream.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dream.database.annotate.Id;
import com.dream.database.annotate.ManyToOne;
import com.dream.database.annotate.OneToMany;
import com.dream.database.annotate.Property;
import com.dream.database.annotate.Table;
import com.dream.database.annotate.Transient;
import com.rennevel.BaseFile.MyApplication;
import com.rennevel.Entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KDBTest {

	@Table(name = "shelf")
	static class Shelf {
		@Id(column = "shelf_no")
		long no;
		@Property(column = "label", defaultValue = "none")
		String name;
		@Transient
		String note;
		static String kind;
		boolean open;
		Date made;
		double width;
		@OneToMany(manyColumn = "shelf_no")
		List<Book> books;
	}

	static class Book {
		private int _id;
		String title;
		@ManyToOne(column = "shelf_no")
		Shelf shelf;
	}

	@Test
	public void savesFindsAndDeletesTheAppsUsers() {
		KDB kdb = MyApplication.kdb;
		assertTrue(kdb.findAll(UserInfo.class).isEmpty());
		kdb.save(user(7, "o'brien", "pw"));
		UserInfo ann = user(8, "ann", "x");
		kdb.save(ann);
		// Saving writes the generated id back into the object: the second user saved on an empty
		// table gets 2.
		assertEquals(2, ann.id);

		// The caller doubles the quote in o'brien, as an SQL string literal needs.
		List<UserInfo> found = kdb.findAllByWhere(UserInfo.class, "userName='o''brien'");
		assertEquals(1, found.size());
		assertEquals(7, found.get(0).getForeman_id());
		assertEquals("pw", found.get(0).getPassword());
		List<UserInfo> none = kdb.findAllByWhere(UserInfo.class, "userName='bob'");
		// A query that matches nothing gives an empty ArrayList, not null.
		assertTrue(none instanceof ArrayList && none.isEmpty());

		// foreman_id>=8 removes only ann, leaving o'brien. foreman_id>=0 then empties the table.
		kdb.deleteByWhere(UserInfo.class, "foreman_id>=8");
		assertEquals("o'brien", kdb.findAll(UserInfo.class).get(0).userName);
		kdb.deleteByWhere(UserInfo.class, "foreman_id>=0");
		assertTrue(kdb.findAll(UserInfo.class).isEmpty());
	}

	@Test
	public void annotationsShapeTheTables() {
		KDB kdb = MyApplication.kdb;
		Shelf shelf = new Shelf();
		shelf.note = "left out";
		shelf.open = true;
		shelf.made = new Date(1234L);
		shelf.width = 1.5;
		kdb.save(shelf);
		Book book = new Book();
		book.title = "T";
		book.shelf = shelf;
		kdb.save(book);

		// Opens the store's database file directly to read the real column lists.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("kdb.db", 0, null);
		assertEquals(Arrays.asList("shelf_no", "label", "open", "made", "width"), columns(db, "shelf"));
		assertEquals(Arrays.asList("_id", "title", "shelf_no"), columns(db, "com_dream_database_KDBTest_Book"));

		// name was never set, yet the row is found by label='none', so the @Property default was
		// written.
		Shelf got = kdb.findAllByWhere(Shelf.class, "label='none'").get(0);
		assertEquals(shelf.no, got.no);
		assertNull(got.note);
		assertTrue(got.open);
		assertEquals(1234L, got.made.getTime());
		assertEquals(1.5, got.width, 0);
		assertEquals(1, got.books.size());
		assertEquals("T", got.books.get(0).title);
		// The loaded book points back to the same Shelf instance, not to a second copy.
		assertSame(got, got.books.get(0).shelf);
		assertEquals(shelf.no, kdb.findAll(Book.class).get(0).shelf.no);
	}

	/**
	 * A SELECT * over the table is enough to read its column names. The cursor is closed in
	 * finally even if reading fails.
	 */
	private static List<String> columns(SQLiteDatabase db, String table) {
		Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
		try {
			return Arrays.asList(cursor.getColumnNames());
		} finally {
			cursor.close();
		}
	}

	private static UserInfo user(int foremanId, String name, String password) {
		UserInfo user = new UserInfo();
		user.foreman_id = foremanId;
		user.userName = name;
		user.password = password;
		return user;
	}
}
