package errors;

public abstract class StacklessException extends Exception{
    // True when running under the Maven Surefire test runner.
    protected static final  boolean inTestEnvironment =
            System.getProperty("surefire.test.class.path") != null;

    protected static final StackTraceElement[] EMPTY_STACK_TRACE =
            new StackTraceElement[0];

    StacklessException() { }

    /**
     * Skips stack capture so creating these exceptions stays cheap. Being final, no subclass can
     * turn capture back on.
     */
    @Override
    public final synchronized Throwable fillInStackTrace() { return null; }
}
