/*
 * Describes one uploaded attachment: upload id, name, description, related id, creation time, size
 * and an integer type, all set through setters. Only the upload id, name, description and size can
 * be read back.
 */
package mk.com.stb.models.kts;

import java.util.Date;

/**
 * A document uploaded for an international (KTS) payment.
 */
public class AttachmentFile {

    private String uploadId;
    private String name;
    private String description;
    private String relationId;
    /**
     * setDateCreated keeps the Date object it is given, and Date is mutable, so later changes to
     * that object by the caller show here too.
     */
    private Date dateCreated;
    /**
     * A long, so sizes above Integer.MAX_VALUE still fit.
     */
    private long size;
    private int type;

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }
}
