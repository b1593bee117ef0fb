/*
 * Holds one attached file's name, description, content and size; fileId can be set but not read
 * back.
 */
package mk.com.stb.models.unallocated_inflows;

/**
 * A document attached to an inflow allocation; fileData is its Base64 content and fileSize its
 * size in kilobytes.
 */
public class PaymentInflowFile {

    private String fileId;
    private String fileData;
    private String fileName;
    /**
     * A long that is 0 until set; nothing here computes it from fileData, so the caller must keep
     * the size and the content in step.
     */
    private long fileSize;
    private String description;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * Returns the Base64 text exactly as set, or null if the content was never filled in.
     */
    public String getFileData() {
        return fileData;
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
