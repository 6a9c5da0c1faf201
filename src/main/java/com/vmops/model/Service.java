/*
 * Maps a service row with a random UUID, name, type, category and version info, and owns all its
 * child collections. These are usage types, units of measure, usage and component discriminators,
 * resource types and two kinds of configuration metadata. Each relation cascades all operations,
 * so saving or deleting a service does the same to its children. Lists load in id order. The two
 * discriminator sets share one entity type and are told apart by separate join columns in the
 * discriminator table.
 */
package com.vmops.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

/**
 * A service a connector offers (a cloud or an OSS service), with what it meters and what it
 * provisions. Everything it holds is saved with it.
 */
@Entity
@Table(name = "services")
public class Service {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Gets a fresh random UUID whenever the object is constructed; for a loaded row, JPA then
     * overwrites it with the stored value.
     */
    private String uuid = UUID.randomUUID().toString();

    private String serviceName;

    /** OSS or CLOUD. */
    private String type;

    private String category;

    /**
     * Write-only here: there is a setter but no getter.
     */
    private String serviceVersionInfo;

    /**
     * Inverse side: each ServiceUsageType's service field holds the foreign key, so a new type
     * must point at this service as well as be added here.
     */
    @OneToMany(mappedBy = "service", cascade = CascadeType.ALL)
    @OrderBy("id")
    private List<ServiceUsageType> serviceUsageTypes = new ArrayList<ServiceUsageType>();

    @OneToMany(mappedBy = "service", cascade = CascadeType.ALL)
    @OrderBy("id")
    private List<ServiceUsageTypeUom> serviceUsageTypeUoms = new ArrayList<ServiceUsageTypeUom>();

    /** The attributes usage records carry, each for one usage type. */
    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "usage_service_id")
    private Set<ServiceDiscriminator> serviceUsageTypeDiscriminator = new HashSet<ServiceDiscriminator>();

    /** The attributes that tell apart the components of the provisioned resources. */
    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "component_service_id")
    private Set<ServiceDiscriminator> serviceComponentDiscriminator = new HashSet<ServiceDiscriminator>();

    @OneToMany(mappedBy = "service", cascade = CascadeType.ALL)
    @OrderBy("id")
    private List<ServiceResourceType> serviceResourceTypes = new ArrayList<ServiceResourceType>();

    /**
     * Both metadata lists are inverse, cascaded sides; with no orphan removal set, taking an item
     * out of a list does not delete its row.
     */
    @OneToMany(mappedBy = "service", cascade = CascadeType.ALL)
    @OrderBy("id")
    private List<ChannelSettingServiceConfigMetadata> channelSettingServiceConfigMetadata = new ArrayList<ChannelSettingServiceConfigMetadata>();

    @OneToMany(mappedBy = "service", cascade = CascadeType.ALL)
    @OrderBy("id")
    private List<ServiceConfigurationMetadata> serviceConfigurationMetadata = new ArrayList<ServiceConfigurationMetadata>();

    public Long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setServiceVersionInfo(String serviceVersionInfo) {
        this.serviceVersionInfo = serviceVersionInfo;
    }

    public List<ServiceUsageType> getServiceUsageTypes() {
        return serviceUsageTypes;
    }

    public List<ServiceUsageTypeUom> getServiceUsageTypeUoms() {
        return serviceUsageTypeUoms;
    }

    /**
     * Replaces the whole list; its elements must still point at this service, since the mapping is
     * inverse.
     */
    public void setServiceUsageTypeUoms(List<ServiceUsageTypeUom> serviceUsageTypeUoms) {
        this.serviceUsageTypeUoms = serviceUsageTypeUoms;
    }

    /**
     * Returns the live set, so additions to it are saved with the service through the cascade.
     */
    public Set<ServiceDiscriminator> getServiceUsageTypeDiscriminator() {
        return serviceUsageTypeDiscriminator;
    }

    /**
     * The usage discriminators of one usage type.
     */
    public Set<ServiceDiscriminator> getServiceUsageTypeDiscriminator(ServiceUsageType serviceUsageType) {
        // Builds a new set on each call, so changing the result leaves the service's own set
        // untouched.
        Set<ServiceDiscriminator> discriminators = new HashSet<ServiceDiscriminator>();
        for (ServiceDiscriminator discriminator : serviceUsageTypeDiscriminator) {
            // Calls equals on the argument, so it must not be null; discriminators whose usage
            // type is null never match.
            if (serviceUsageType.equals(discriminator.getServiceUsageType())) {
                discriminators.add(discriminator);
            }
        }
        return discriminators;
    }

    public Set<ServiceDiscriminator> getServiceComponentDiscriminator() {
        return serviceComponentDiscriminator;
    }

    public List<ServiceResourceType> getServiceResourceTypes() {
        return serviceResourceTypes;
    }

    public List<ChannelSettingServiceConfigMetadata> getChannelSettingServiceConfigMetadata() {
        return channelSettingServiceConfigMetadata;
    }

    public List<ServiceConfigurationMetadata> getServiceConfigurationMetadata() {
        return serviceConfigurationMetadata;
    }
}
