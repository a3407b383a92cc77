package ej.lang;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside ej.lang library: one manager, keeping the resources created.
 */
public class ResourceManager {

	private static final ResourceManager Manager = new ResourceManager();

	private final List<Object> resources = new ArrayList<>();

	public static ResourceManager getResourceManager() {
		return Manager;
	}

	public synchronized void resourceCreated(Object resource) {
		resources.add(resource);
	}
}
