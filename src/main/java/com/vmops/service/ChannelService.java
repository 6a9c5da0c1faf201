package com.vmops.service;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

import com.vmops.model.BillingGroup;
import com.vmops.model.Catalog;
import com.vmops.model.Channel;
import com.vmops.model.ChannelRevision;
import com.vmops.model.CurrencyValue;
import com.vmops.model.ProductBundle;
import com.vmops.model.Revision;
import com.vmops.model.ServiceInstanceConfig;
import com.vmops.model.Tenant;
import com.vmops.model.User;
import com.vmops.portal.config.Configuration.Names;

public interface ChannelService {

    /**
     * Saves a new channel, after bean validation (BeanValidationException).
     */
    Channel createChannel(Channel channel);

    /**
     * Saves a new channel selling in the currencies; null when another live channel has its name,
     * code or fqdn prefix.
     */
    Channel createChannel(Channel channel, List<CurrencyValue> currencyValues);

    Channel updateChannel(Channel channel);

    Channel update(Channel channel);

    /**
     * Marks the channel, its catalog and the catalog's bundles removed, and frees their codes by
     * prefixing them with "_CH_id_" and "_CT_id_"; false when there is no such channel.
     */
    boolean removeChannelById(String channelId);

    /**
     * Only a channel no tenant signed up through can be removed.
     */
    boolean isChannelDeletionAllowed(Channel channel);

    boolean isChannelCreationAllowed();

    List<Channel> getChannels();

    /**
     * A page of the live channels (pages count from 1), those whose name contains the filter.
     */
    List<Channel> getChannels(Integer page, Integer perPage, String name);

    int count(String name, String code);

    /**
     * The channel with the uuid; with none, the service provider's own channel.
     */
    Channel getChannel(String uuid);

    Channel getChannelById(String channelId);

    Channel locateChannel(String name);

    Channel locateByChannelCode(String code);

    Channel findByFqdnPrefix(String fqdnPrefix);

    Channel findByFqdnPrefix(String fqdnPrefix, boolean includeRemoved);

    /**
     * The service provider's own channel.
     */
    Channel getDefaultServiceProviderChannel();

    Revision getCurrentRevision(Channel channel);

    /**
     * The channel's planned revision.
     */
    Revision getFutureRevision(Channel channel);

    ChannelRevision getCurrentChannelRevision(Channel channel, boolean includeRemoved);

    ChannelRevision getFutureChannelRevision(Channel channel, boolean includeRemoved);

    /**
     * The current revision of the tenant's channel, with the charges in the tenant's currency
     * only.
     */
    ChannelRevision getCurrentChannelRevisionForTenant(Tenant tenant);

    /**
     * Plans the channel's next revision to start on the day of the date; a past day is ignored.
     */
    void setRevisionDate(Date date, Channel channel);

    /**
     * Lets the channel sell in an active currency it does not have yet, and adds charges in it
     * to the channel's current and planned prices.
     */
    void addCurrencyToChannel(Channel channel, CurrencyValue currencyValue);

    List<CurrencyValue> listCurrencies(String channelParam);

    /**
     * The catalogs the user may see: those of the user's channel, or all for a user without one.
     */
    List<Catalog> listCatalogs(User user);

    List<Catalog> listCatalogs(User user, int page, int perPage);

    /**
     * Null when there is no such catalog.
     */
    Catalog locateCatalogById(String catalogId);

    Catalog updateCatalog(Catalog catalog);

    boolean removeCatalogById(String catalogId);

    List<Channel> listChannelsByProductBundle(ProductBundle productBundle, int page, int perPage);

    BillingGroup createBillingGroup(BillingGroup billingGroup);

    BillingGroup getBillingGroup(long id);

    BillingGroup getBillingGroup(String name);

    Collection<BillingGroup> getBillingGroups();

    void uploadChannelCss(Channel channel, MultipartFile cssFile) throws IOException;

    void uploadChannelFavicon(Channel channel, MultipartFile faviconFile) throws IOException;

    Channel createUnpublishedChannelBrandings(String channelId, MultipartFile faviconFile, MultipartFile cssFile,
            MultipartFile logoFile) throws IOException;

    Channel removeUnpublishedChannelBrandings(String channelId) throws IOException;

    void resetChannelBrandingsToDefault(Channel channel);

    /**
     * The channel's own value of a setting it can override, else the portal's.
     */
    String getValue(Names name, String channelUuid);

    String getDefaultLocale(Channel channel);

    String getDefaultTimeZone(Channel channel);

    /**
     * The settings the channel has for the service instance, by name.
     */
    Map<String, String> getChannelSettings(Channel channel, String serviceInstanceUuid);

    /**
     * The settings of the channel the tenant signed up through.
     */
    Map<String, String> getChannelSettings(Tenant tenant, String serviceInstanceUuid);

    List<ServiceInstanceConfig> getChannelSettingsList(Channel channel, String serviceInstanceUuid);
}
