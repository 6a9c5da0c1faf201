/*
 * Builds a storage-style Service graph in memory for connector tests. Every child object points
 * back to the new service, and only the type, category and unit names are taken from the template.
 */
package utils;

import com.vmops.model.Service;
import com.vmops.model.ServiceDiscriminator;
import com.vmops.model.ServiceResourceType;
import com.vmops.model.ServiceResourceTypeGeneratedUsage;
import com.vmops.model.ServiceUsageType;
import com.vmops.model.ServiceUsageTypeUom;

/**
 * Builds, unsaved, the service a storage connector would register: the template's type, category
 * and units, two metered usage types with a discriminator each, and a bucket resource type.
 */
public class ConnectorServiceUtils {

    public static Service getService(String serviceName, Service template) {
        Service service = new Service();
        service.setServiceName(serviceName);
        service.setType(template.getType());
        service.setCategory(template.getCategory());
        for (ServiceUsageTypeUom uom : template.getServiceUsageTypeUoms()) {
            // Only each unit's name is copied; the new unit belongs to the new service, not the
            // template.
            service.getServiceUsageTypeUoms().add(new ServiceUsageTypeUom(service, uom.getName()));
        }
        ServiceResourceType bucket = new ServiceResourceType(service, "Bucket",
                ServiceResourceType.ResourceConstraint.SINGLETON, "");
        service.getServiceResourceTypes().add(bucket);
        for (String name : new String[] { "STORAGE_USED", "BYTES_SENT" }) {
            ServiceUsageType usageType = new ServiceUsageType(service, name);
            service.getServiceUsageTypes().add(usageType);
            // Each usage type gets its own bucketName discriminator and is listed as generated by
            // the bucket, so both usage types hang off that one resource type.
            service.getServiceUsageTypeDiscriminator().add(new ServiceDiscriminator("bucketName", usageType));
            bucket.getServiceResourceGenerate().add(new ServiceResourceTypeGeneratedUsage(bucket, usageType));
        }
        // Unlike the per-usage-type discriminators, this component discriminator is bound to no
        // usage type (null).
        service.getServiceComponentDiscriminator().add(new ServiceDiscriminator("storagePolicy", null));
        return service;
    }
}
