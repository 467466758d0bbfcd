/*
 * Factory that creates a new NetworkSession on each get call, from a logger and a session config.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class NetworkSessionProvider implements InstanceFactory {
    public final InstanceProvider<SessionConfig> dependencyProvider;

    public NetworkSessionProvider(InstanceProvider<Executor> executorProvider, InstanceProvider<SessionConfig> dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    @Override
    public final Object get() {
        // Both the logger and the config are fetched on each call, so every session gets whatever
        // the providers return at that moment.
        SessionLogger logger = LoggerModule.provideLogger();
        SessionConfig dependencies = dependencyProvider.get();
        return new NetworkSession(logger, dependencies);
    }
}
