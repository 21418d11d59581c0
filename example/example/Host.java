package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import org.robolectric.RuntimeEnvironment;

/** Plays Android's part under Robolectric: runs the main looper while the SDK's background requests finish. */
public final class Host {
  private Host() {
  }

  /** Runs the main looper until the supplier gives a value (30 s at most: a loaded machine answers slowly). */
  public static <T> T await(Supplier<T> value) throws InterruptedException {
    // Gives at most 30 s of real time. The looper is idled before each check, so posted callbacks
    // have run. Null means "not yet"; running out of time throws AssertionError.
    for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      T result = value.get();
      if (result != null) {
        return result;
      }
      // The real sleep lets the background threads progress between checks.
      Thread.sleep(20);
    }
    throw new AssertionError("timed out waiting");
  }

  /**
   * The oldest start of the given activity not yet taken (other started activities, such as UPI apps, are passed
   * over). Robolectric hands starts back newest first, so a relaunch the SDK made meanwhile is recorded again for
   * the caller to deliver after this one.
   */
  public static Intent nextStarted(Class<?> activity) throws InterruptedException {
    Application app = RuntimeEnvironment.getApplication();
    List<Intent> started = new ArrayList<>();
    Intent first = await(() -> {
      // Every poll drains all recorded starts; starts of other activities are consumed and
      // dropped.
      for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
        if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
          // Inserting at the front turns newest-first into oldest-first.
          started.add(0, next);
        }
      }
      return started.isEmpty() ? null : started.get(0);
    });
    // Later matching starts are issued again, so they are recorded for a later call.
    for (Intent later : started.subList(1, started.size())) {
      app.startActivity(later);
    }
    return first;
  }

  /** Lets the main looper's clock run on, giving background requests real time to answer between steps. */
  public static void pass(Duration time) throws InterruptedException {
    // One step per whole second: 100 ms of real time plus 1 s of looper time. For example, 5 s
    // takes 0.5 s of real time; anything under one second does nothing.
    for (long s = 0; s < time.getSeconds(); s++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
  }
}
