package errors;

public final class PreallocatedException extends StacklessException {
  /**
   * Shared instance thrown without allocating. Its stack trace is set to empty once, at class
   * load.
   */
  private static final PreallocatedException instance = new PreallocatedException();

  private PreallocatedException() {
  }

  public static PreallocatedException getInstance() {
    // Test runs get a fresh instance each time; otherwise the shared one is reused.
    if (StacklessException.inTestEnvironment) {
      return new PreallocatedException();
    }
    return instance;
  }

  static {
    instance.setStackTrace(StacklessException.EMPTY_STACK_TRACE);
  }
}
