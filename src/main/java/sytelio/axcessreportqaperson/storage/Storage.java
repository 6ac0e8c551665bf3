package sytelio.axcessreportqaperson.storage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files and folders under one root; every path given is relative to that root. A null path is
 * the folder "null", as when the app builds a path from a work space location that is not set.
 */
public class Storage {

    private final File root;

    Storage(File root) {
        this.root = root;
    }

    private File folder(String directoryPath) {
        return new File(root, String.valueOf(directoryPath));
    }

    public boolean isDirectoryExists(String directoryPath) {
        return folder(directoryPath).isDirectory();
    }

    public boolean createDirectory(String directoryPath) {
        return folder(directoryPath).mkdirs();
    }

    /**
     * Deletes the folder with everything in it.
     */
    public boolean deleteDirectory(String directoryPath) {
        return delete(folder(directoryPath));
    }

    private boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public void createFile(String directoryPath, String fileName, byte[] content) throws IOException {
        OutputStream out = new FileOutputStream(getFile(directoryPath, fileName));
        try {
            out.write(content);
        } finally {
            out.close();
        }
    }

    /**
     * Returns the file's bytes, or null when it can't be read.
     */
    public byte[] readFile(String directoryPath, String fileName) {
        try {
            InputStream in = new FileInputStream(getFile(directoryPath, fileName));
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public File getFile(String directoryPath, String fileName) {
        return new File(folder(directoryPath), fileName);
    }

    /**
     * Moves the file into the folder under the given name, creating the folder if needed.
     */
    public void move(File file, String directoryPath, String fileName) throws IOException {
        File target = getFile(directoryPath, fileName);
        target.getParentFile().mkdirs();
        if (!file.renameTo(target)) {
            throw new IOException("Could not move " + file + " to " + target);
        }
    }
}
