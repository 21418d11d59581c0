package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import java.util.function.Supplier;
import org.robolectric.RuntimeEnvironment;

/** Plays Android's part under Robolectric: runs the main looper while the SDK's background requests finish. */
public final class Host {
  private Host() {
  }

  /** Runs the main looper until the supplier gives a value (30 s at most: a loaded machine answers slowly). */
  public static <T> T await(Supplier<T> value) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      T result = value.get();
      if (result != null) {
        return result;
      }
      Thread.sleep(20);
    }
    throw new AssertionError("timed out waiting");
  }

  /** The next start of the given activity (other started activities, such as UPI apps, are passed over). */
  public static Intent nextStarted(Class<?> activity) throws InterruptedException {
    return await(() -> {
      for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
        if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
          return next;
        }
      }
      return null;
    });
  }

  /** Lets the main looper's clock run on, giving background requests real time to answer between steps. */
  public static void pass(Duration time) throws InterruptedException {
    for (long s = 0; s < time.getSeconds(); s++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
  }
}
