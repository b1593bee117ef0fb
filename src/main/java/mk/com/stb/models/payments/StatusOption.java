/*
 * Holds one status option's name, label, image resource id and two Runnables, of which the quick
 * task is optional.
 */
package mk.com.stb.models.payments;

public class StatusOption {
    private Runnable task;
    private Runnable quickTask;
    private String label;
    private String name;
    private int imgResource;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getImgResource() {
        return imgResource;
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
    }

    public Runnable getTask() {
        return task;
    }

    public void setTask(Runnable task) {
        this.task = task;
    }

    public Runnable getQuickTask() {
        // Falls back to task when no quick task is set, so callers get null only if both are
        // unset.
        return quickTask == null ? task : quickTask;
    }

    public void setQuickTask(Runnable quickTask) {
        this.quickTask = quickTask;
    }
}
