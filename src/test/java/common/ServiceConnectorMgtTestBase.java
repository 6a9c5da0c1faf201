package common;

/**
 * Base of the tests that drive plug-in bundles and connectors against the Spring test context.
 */
public abstract class ServiceConnectorMgtTestBase extends ServiceTestsBase {
}
