package V0;

/**
 * Stand-in for Play services' task: the result of a call, once it completes.
 */
public class i_2 {
    private boolean complete;
    private Object result;

    public boolean isComplete() {
        return complete;
    }

    public Object getResult() {
        return result;
    }

    void complete(Object result) {
        this.result = result;
        complete = true;
    }
}
