// Stand-in for the Paper API: a registered provider of a service.
package org.bukkit.plugin;

public record RegisteredServiceProvider<T>(T provider) {
    public T getProvider() {
        return provider;
    }
}
