package inject;

/** Stands for the messaging library's provider of a value. */
public interface ValueProvider {
    Object get();
}
