/*
 * Extracts a zip archive on disk into a directory given as a path prefix. The constructor creates
 * that directory. unzip then streams entries one at a time, creating folders for directory entries
 * and writing each file entry in 8 KB chunks. Each entry path is checked in canonical form to stay
 * under the target before anything is created or written. Any error, including an entry that
 * escapes the target, is logged and ends extraction, leaving earlier entries on disk.
 */
package com.dalvitix.api;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BlueUnzipUtil {
    private String location;
    private String zipFile;

    public BlueUnzipUtil(String zipFile, String location) {
        this.zipFile = zipFile;
        this.location = location;
        // An empty dir makes dirChecker create the target directory itself.
        dirChecker("");
    }

    public void unzip() {
        try (FileInputStream fis = new FileInputStream(zipFile);
             ZipInputStream zipInputStream = new ZipInputStream(fis)) {
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                ZipEntry ze = nextEntry;
                if (nextEntry != null) {
                    Log.v("Decompress", "Unzipping " + ze.getName());
                    String path;
                    if (ze.isDirectory()) {
                        // Paths are joined by plain concatenation, so location must end with a
                        // separator, as in "/data/out/" + "a/b.txt".
                        checkInsideLocation(this.location + ze.getName());
                        dirChecker(ze.getName());
                    } else {
                        path = this.location + ze.getName();
                        checkInsideLocation(path);
                        // Parent folders are created because a file entry may come before its
                        // directory entry, or have none at all.
                        new File(path).getParentFile().mkdirs();
                        // Passing false truncates any existing file at this path instead of
                        // appending.
                        try (FileOutputStream fout = new FileOutputStream(path, false)) {
                            byte[] buffer = new byte[8192];
                            while (true) {
                                int read = zipInputStream.read(buffer);
                                int c = read;
                                if (read != -1) {
                                    fout.write(buffer, 0, c);
                                } else {
                                    // Reached once read returns -1, meaning this entry's data is
                                    // used up; the loop then asks for the next entry.
                                    zipInputStream.closeEntry();
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            // The failure is only logged, and unzip returns normally either way.
            Log.e("Decompress", "unzip", e);
        }
    }

    private void checkInsideLocation(String path) throws IOException {
        // Canonical forms resolve ".." and symbolic links. The added trailing separator keeps a
        // sibling such as "/out2" from matching the base "/out/".
        String base = new File(this.location).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        String target = new File(path).getCanonicalPath();
        // The second test accepts the target directory itself, whose canonical path has no
        // trailing separator. An entry like "../etc" resolves outside "/out/" and throws.
        if (!target.startsWith(base) && !(target + File.separator).equals(base)) {
            throw new IOException("Zip entry is outside of the target dir: " + path);
        }
    }

    private void dirChecker(String dir) {
        File f = new File(this.location + dir);

        // Only creates the directory and its missing parents when it is not already a directory.
        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }
}
