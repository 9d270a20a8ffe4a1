/*
 * Checks UtilFile on real files in a JUnit TemporaryFolder, which is removed after each test, with
 * no Android runner. It covers reading suffixes from names, saving, copying, moving and deleting
 * files and folder trees, reading a file in chunks, and reading a URL served by a LoopbackServer.
 * Each case includes the false or null results on missing input.
 */
package jp.co.albetro.library.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import jp.co.albetro.library.net.LoopbackServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void suffixesAndExtensionsAreReadFromTheName() {
		// The suffix comes back lower-cased and without the dot, and a name with no dot gives
		// null.
		assertEquals("jpg", UtilFile.getSuffix("/mnt/sdcard/Test.JPG"));
		assertNull(UtilFile.getSuffix("/mnt/sdcard/README"));
		// Only the last extension is removed; a name whose only dot is its first character is kept
		// whole.
		assertEquals("archive.tar", UtilFile.removeFileExtension("archive.tar.gz"));
		assertEquals(".nomedia", UtilFile.removeFileExtension(".nomedia"));
	}

	@Test
	public void filesAndFoldersAreSavedCopiedMovedAndDeleted() throws Exception {
		File root = folder.getRoot();
		String from = new File(root, "from/a/one.txt").getPath();
		new File(from).getParentFile().mkdirs();
		assertTrue(UtilFile.saveFileFromByte(from, "one".getBytes()));
		// Saving again to the same path replaces the content rather than appending to it.
		assertTrue(UtilFile.saveFileFromByte(from, "uno".getBytes()));
		assertArrayEquals("uno".getBytes(), UtilFile.getByteFromFile(new File(from)));
		// An empty subfolder, so that copies and moves are checked to keep empty directories too.
		new File(root, "from/b").mkdir();

		assertTrue(UtilFile.copyFolder(new File(root, "from").getPath(), new File(root, "copy").getPath()));
		assertArrayEquals("uno".getBytes(), UtilFile.getByteFromFile(new File(root, "copy/a/one.txt")));
		assertTrue(new File(root, "copy/b").isDirectory());
		assertTrue(UtilFile.moveFolder(new File(root, "copy").getPath(), new File(root, "moved").getPath()));
		assertFalse(new File(root, "copy/a/one.txt").exists());
		assertTrue(new File(root, "moved/a/one.txt").exists());
		assertTrue(new File(root, "moved/b").isDirectory());

		assertTrue(UtilFile.deleteFile(new File(root, "from")));
		assertFalse(new File(root, "from").exists());
		// from was deleted with its folder, so copying it gives false and reading it gives null
		// rather than throwing.
		assertFalse(UtilFile.copyFile(from, new File(root, "none.txt").getPath()));
		assertNull(UtilFile.getByteFromFile(new File(from)));
		new File(root, "empty").mkdir();
		// A folder with nothing in it still copies as true and creates the destination.
		assertTrue(UtilFile.copyFolder(new File(root, "empty").getPath(), new File(root, "e2").getPath()));
		assertTrue(new File(root, "e2").isDirectory());
	}

	@Test
	public void aFileIsReadInChunksOfAtMostOneMegabyte() throws Exception {
		File big = folder.newFile("big.bin");
		// 1 MiB plus 10 bytes gives one full 1048576-byte chunk and a 10-byte tail; an empty file
		// gives an empty list and a missing one gives null.
		Files.write(big.toPath(), new byte[1024 * 1024 + 10]);
		ArrayList<byte[]> chunks = UtilFile.getByteListFromFile(big);
		assertEquals(2, chunks.size());
		assertEquals(1024 * 1024, chunks.get(0).length);
		assertEquals(10, chunks.get(1).length);
		assertTrue(UtilFile.getByteListFromFile(folder.newFile("empty.bin")).isEmpty());
		assertNull(UtilFile.getByteListFromFile(new File(folder.getRoot(), "missing")));
	}

	@Test
	public void aUrlIsReadWhole() throws Exception {
		LoopbackServer server = new LoopbackServer(null);
		try {
			// 100000 three-byte characters make 300000 bytes, which must all come back exactly; a
			// string that is not a URL gives null.
			server.answer = "あ".repeat(100000);
			assertArrayEquals(server.answer.getBytes("UTF-8"), UtilFile.getByteFromURL(server.host() + "big"));
			assertNull(UtilFile.getByteFromURL("nowhere"));
		} finally {
			server.stop();
		}
	}
}
