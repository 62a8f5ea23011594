/*
 * DispatchTask that is built with an executor, a task store, dispatch settings, a task cache and a
 * clock, each kept unchanged in a final field.
 */
package app.dispatch;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import app.cache.TaskCache;
import app.jobs.JobRunner;
import app.settings.DispatchSettings;
import app.store.TaskStore;
import app.time.Clock;

public final class TaskDispatcher implements DispatchTask {
  /**
   * The logger takes JobRunner's class name, so its output is configured and filtered under that
   * name rather than this class's.
   */
  private static final Logger LOG = Logger.getLogger(JobRunner.class.getName());
  private final Executor executor;
  private final TaskStore store;
  private final DispatchSettings settings;
  private final TaskCache cache;
  private final Clock clock;

  public TaskDispatcher(
      Executor executor,
      TaskStore store,
      DispatchSettings settings,
      TaskCache cache,
      Clock clock) {
    this.executor = executor;
    this.store = store;
    this.settings = settings;
    this.cache = cache;
    this.clock = clock;
  }
}
