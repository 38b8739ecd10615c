package V0;

/**
 * Stand-in for Play services' task source: the side that completes a task.
 */
public class j_2 {
    private final i_2 task = new i_2();

    public i_2 getTask() {
        return task;
    }

    // complete the task with this result
    public void c(Object result) {
        task.complete(result);
    }
}
