/*
 * Manages channels and what hangs on them: creation with a uniqueness check, soft removal of a
 * channel and its catalog, paging, revision lookup and scheduling, currency support, branding
 * files and per-channel settings. Writes funnel through save, which persists a new billing group,
 * then the channel, then its catalog. Removal goes through removeCatalog, so a channel and its
 * catalog share one timestamp and user. Revision reads pass through withoutRemoved to drop removed
 * bundles unless asked to keep them. Per-channel setting values come from the channel's branding
 * record and fall back to the global Configuration when blank.
 */
package com.vmops.service.impl;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

import com.vmops.model.BillingGroup;
import com.vmops.model.Catalog;
import com.vmops.model.CatalogProductBundle;
import com.vmops.model.Channel;
import com.vmops.model.ChannelBrandingConfigurations;
import com.vmops.model.ChannelRevision;
import com.vmops.model.CurrencyValue;
import com.vmops.model.ProductBundle;
import com.vmops.model.ProductBundleRevision;
import com.vmops.model.ProductCharge;
import com.vmops.model.ProductRevision;
import com.vmops.model.RateCardCharge;
import com.vmops.model.Revision;
import com.vmops.model.ServiceInstanceConfig;
import com.vmops.model.SupportedCurrency;
import com.vmops.model.Tenant;
import com.vmops.model.UnPublishedChannelBrandingConfigurations;
import com.vmops.model.User;
import com.vmops.persistence.BillingGroupDAO;
import com.vmops.persistence.CatalogDAO;
import com.vmops.persistence.CatalogProductBundleDAO;
import com.vmops.persistence.ChannelBrandingConfigurationsDAO;
import com.vmops.persistence.ChannelDAO;
import com.vmops.persistence.RevisionDAO;
import com.vmops.persistence.ServiceInstanceConfigurationDAO;
import com.vmops.portal.config.Configuration;
import com.vmops.portal.config.Configuration.Names;
import com.vmops.portal.config.SearchParams;
import com.vmops.service.BeanValidatorService;
import com.vmops.service.ChannelService;
import com.vmops.service.exceptions.BeanValidationException;
import com.vmops.service.exceptions.NoSuchChannelException;

@Service
@Transactional
public class ChannelServiceImpl implements ChannelService {

    /** The service provider's own channel is the first one. */
    private static final Long DEFAULT_CHANNEL_ID = 1L;

    @Autowired
    private ChannelDAO channelDAO;

    @Autowired
    private CatalogDAO catalogDAO;

    @Autowired
    private CatalogProductBundleDAO catalogProductBundleDAO;

    @Autowired
    private BillingGroupDAO billingGroupDAO;

    @Autowired
    private RevisionDAO revisionDAO;

    @Autowired
    private ChannelBrandingConfigurationsDAO channelBrandingConfigurationsDAO;

    @Autowired
    private ServiceInstanceConfigurationDAO serviceInstanceConfigurationDAO;

    @Autowired
    private BeanValidatorService beanValidatorService;

    /**
     * Global settings: the channel-creation flag, the branding folders, and the fallback for any
     * per-channel value left blank.
     */
    @Autowired
    private Configuration config;

    /**
     * Validates and saves without the uniqueness check or the currencies that the two-argument
     * form applies; throws BeanValidationException on any violation.
     */
    @Override
    public Channel createChannel(Channel channel) {
        validate(channel);
        return save(channel, null);
    }

    /**
     * Returns null and saves nothing when another channel already has this name, code or FQDN
     * prefix; each listed currency becomes a supported currency of the channel's catalog.
     */
    @Override
    public Channel createChannel(Channel channel, List<CurrencyValue> currencyValues) {
        validate(channel);
        if (isTaken(channel, "name", channel.getName()) || isTaken(channel, "code", channel.getCode())
                || isTaken(channel, "fqdnPrefix", channel.getFqdnPrefix())) {
            return null;
        }
        return save(channel, currencyValues);
    }

    /**
     * A null value never counts as taken; a non-null one is taken when findOther, given the
     * property, the value and this channel's own id, returns a channel.
     */
    private boolean isTaken(Channel channel, String property, String value) {
        return value != null && channelDAO.findOther(property, value, channel.getId()) != null;
    }

    /**
     * Throws with every message from the validator, so callers see all violations at once rather
     * than the first.
     */
    private void validate(Object bean) {
        List<String> errorMessages = beanValidatorService.validate(bean);
        if (!errorMessages.isEmpty()) {
            throw new BeanValidationException(errorMessages);
        }
    }

    private Channel save(Channel channel, List<CurrencyValue> currencyValues) {
        // A new billing group (no id yet) is saved first, so the channel is stored pointing at a
        // persisted group.
        if (channel.getBillingGroup() != null && channel.getBillingGroup().getId() == null) {
            billingGroupDAO.save(channel.getBillingGroup());
        }
        // The channel is saved before its catalog, which is then linked back to it and saved.
        channelDAO.save(channel);
        Catalog catalog = channel.getCatalog();
        if (catalog != null) {
            catalog.setChannel(channel);
            if (currencyValues != null) {
                for (CurrencyValue currencyValue : currencyValues) {
                    // The audit user may be null when no User is logged in; unlike
                    // addCurrencyToChannel, this skips the active check and does not filter
                    // duplicates.
                    catalog.getSupportedCurrencies().add(new SupportedCurrency(catalog, currencyValue, getCurrentUser()));
                }
            }
            catalogDAO.save(catalog);
        }
        return channel;
    }

    /**
     * Saves without validation or uniqueness checks.
     */
    @Override
    public Channel updateChannel(Channel channel) {
        return save(channel, null);
    }

    @Override
    public Channel update(Channel channel) {
        return updateChannel(channel);
    }

    /**
     * Soft removal: nothing is deleted, and the result is false only when no channel has this id.
     */
    @Override
    public boolean removeChannelById(String channelId) {
        Channel channel = channelDAO.find(channelId);
        if (channel == null) {
            return false;
        }
        // One timestamp is shared with the catalog and its bundle links, so the whole removal
        // carries the same time.
        Date now = new Date();
        channel.setRemoved(now);
        channel.setRemovedBy(getCurrentUser());
        // The code gets a prefix built from the id, so channel 7 with code acme becomes _CH_7_acme
        // and the plain code no longer matches this record.
        channel.setCode("_CH_" + channel.getId() + "_" + channel.getCode());
        if (channel.getCatalog() != null) {
            removeCatalog(channel.getCatalog(), now);
        }
        channelDAO.save(channel);
        return true;
    }

    private void removeCatalog(Catalog catalog, Date now) {
        User user = getCurrentUser();
        // Bundle links are only changed in place; catalogDAO.save below is the only explicit save
        // in this method.
        for (CatalogProductBundle catalogProductBundle : catalogProductBundleDAO.findAllByCatalog(catalog)) {
            catalogProductBundle.setRemoved(now);
            catalogProductBundle.setRemovedBy(user);
        }
        catalog.setRemoved(now);
        catalog.setRemovedBy(user);
        // Same renaming as for channels: catalog 4 with code base becomes _CT_4_base.
        catalog.setCode("_CT_" + catalog.getId() + "_" + catalog.getCode());
        catalogDAO.save(catalog);
    }

    @Override
    public boolean isChannelDeletionAllowed(Channel channel) {
        // Allowed only when the DAO counts zero tenants for the channel.
        return channelDAO.countTenants(channel) == 0;
    }

    @Override
    public boolean isChannelCreationAllowed() {
        // parseBoolean gives true only for the text true in any letter case; a missing or
        // different value gives false.
        return Boolean.parseBoolean(config.getValue(Names.com_citrix_cpbm_portal_settings_channel_creation_allowed));
    }

    @Override
    public List<Channel> getChannels() {
        // Passes no name filter and no paging to the DAO.
        return channelDAO.findChannels(null, null);
    }

    @Override
    public List<Channel> getChannels(Integer page, Integer perPage, String name) {
        return channelDAO.findChannels(name, page(page, perPage));
    }

    /**
     * Turns a 1-based page into an offset: page 3 with 20 per page starts at row 40 and takes 20
     * rows, and page 1 starts at row 0.
     */
    private SearchParams page(int page, int perPage) {
        SearchParams searchParams = new SearchParams();
        searchParams.setStart((page - 1) * perPage);
        searchParams.setMaxResults(perPage);
        return searchParams;
    }

    @Override
    public int count(String name, String code) {
        return channelDAO.countChannels(name, code);
    }

    @Override
    public Channel getChannel(String uuid) {
        // A null uuid stands for the service provider's channel, id 1.
        return uuid == null ? getDefaultServiceProviderChannel() : channelDAO.findByUuid(uuid);
    }

    @Override
    public Channel getChannelById(String channelId) {
        return channelDAO.find(channelId);
    }

    @Override
    public Channel locateChannel(String name) {
        // Unlike locateByChannelCode, which returns null, a missing name throws
        // NoSuchChannelException.
        Channel channel = channelDAO.findByName(name);
        if (channel == null) {
            throw new NoSuchChannelException("No such channel");
        }
        return channel;
    }

    @Override
    public Channel locateByChannelCode(String code) {
        return channelDAO.findByCode(code);
    }

    @Override
    public Channel findByFqdnPrefix(String fqdnPrefix) {
        // Passes false, so removed channels are left out.
        return findByFqdnPrefix(fqdnPrefix, false);
    }

    @Override
    public Channel findByFqdnPrefix(String fqdnPrefix, boolean includeRemoved) {
        return channelDAO.findByFqdnPrefix(fqdnPrefix, includeRemoved);
    }

    @Override
    public Channel getDefaultServiceProviderChannel() {
        return channelDAO.find(DEFAULT_CHANNEL_ID);
    }

    @Override
    public Revision getCurrentRevision(Channel channel) {
        return revisionDAO.getCurrentRevision(channel);
    }

    @Override
    public Revision getFutureRevision(Channel channel) {
        return revisionDAO.getFutureRevision(channel);
    }

    @Override
    public ChannelRevision getCurrentChannelRevision(Channel channel, boolean includeRemoved) {
        // With no current revision the result is null, and the channel's revision data is not
        // read.
        Revision revision = revisionDAO.getCurrentRevision(channel);
        return revision == null ? null : withoutRemoved(channelDAO.getChannelRevision(channel, revision),
                includeRemoved);
    }

    @Override
    public ChannelRevision getFutureChannelRevision(Channel channel, boolean includeRemoved) {
        // Asks the DAO for the channel revision with a null revision, whereas the current form
        // first resolves a Revision.
        return withoutRemoved(channelDAO.getChannelRevision(channel, null), includeRemoved);
    }

    /**
     * Returns the same object when it is null or includeRemoved is set. Otherwise it builds a new
     * ChannelRevision that keeps every product revision but only the bundle revisions whose bundle
     * has no removal date.
     */
    private ChannelRevision withoutRemoved(ChannelRevision channelRevision, boolean includeRemoved) {
        if (channelRevision == null || includeRemoved) {
            return channelRevision;
        }
        List<ProductBundleRevision> productBundleRevisions = new ArrayList<ProductBundleRevision>();
        for (ProductBundleRevision productBundleRevision : channelRevision.getProductBundleRevisions()) {
            if (productBundleRevision.getProductBundle().getRemoved() == null) {
                productBundleRevisions.add(productBundleRevision);
            }
        }
        return new ChannelRevision(channelRevision.getChannel(), channelRevision.getRevision(),
                channelRevision.getProductRevisions(), productBundleRevisions);
    }

    @Override
    public ChannelRevision getCurrentChannelRevisionForTenant(Tenant tenant) {
        // Uses the tenant's source channel with removed bundles dropped, then re-expresses each
        // product and bundle revision in the tenant's currency through forCurrency; null when the
        // channel has no current revision.
        ChannelRevision channelRevision = getCurrentChannelRevision(tenant.getSourceChannel(), false);
        if (channelRevision == null) {
            return null;
        }
        List<ProductRevision> productRevisions = new ArrayList<ProductRevision>();
        for (ProductRevision productRevision : channelRevision.getProductRevisions()) {
            productRevisions.add(productRevision.forCurrency(tenant.getCurrency()));
        }
        List<ProductBundleRevision> productBundleRevisions = new ArrayList<ProductBundleRevision>();
        for (ProductBundleRevision productBundleRevision : channelRevision.getProductBundleRevisions()) {
            productBundleRevisions.add(productBundleRevision.forCurrency(tenant.getCurrency()));
        }
        return new ChannelRevision(channelRevision.getChannel(), channelRevision.getRevision(), productRevisions,
                productBundleRevisions);
    }

    @Override
    public void setRevisionDate(Date date, Channel channel) {
        // Dates are compared by day: today at any hour is accepted, and any earlier day is ignored
        // without error.
        Date startDate = DateUtils.truncate(date, Calendar.DATE);
        if (startDate.before(DateUtils.truncate(new Date(), Calendar.DATE))) {
            return;
        }
        Revision revision = revisionDAO.getFutureRevision(channel);
        // With no future revision, a new one is created and, when a current one exists, filled
        // with a copy of its contents, so the future revision starts from what is live now.
        if (revision == null) {
            revision = revisionDAO.save(new Revision(channel, null));
            Revision current = revisionDAO.getCurrentRevision(channel);
            if (current != null) {
                channelDAO.copyChannelRevision(channelDAO.getChannelRevision(channel, current), revision);
            }
        }
        // An existing future revision only has its start date moved.
        revision.setStartDate(startDate);
        revisionDAO.save(revision);
    }

    @Override
    public void addCurrencyToChannel(Channel channel, CurrencyValue currencyValue) {
        Catalog catalog = channel.getCatalog();
        // A no-op for an inactive currency or a channel without a catalog; the loop below also
        // makes it a no-op when the catalog already supports this currency id.
        if (!currencyValue.isActive() || catalog == null) {
            return;
        }
        for (SupportedCurrency supportedCurrency : catalog.getSupportedCurrencies()) {
            if (supportedCurrency.getCurrency().getId().equals(currencyValue.getId())) {
                return;
            }
        }
        catalog.getSupportedCurrencies().add(new SupportedCurrency(catalog, currencyValue, getCurrentUser()));
        catalogDAO.save(catalog);
        // Every charge the channel has in one of its currencies gets a counterpart in the new
        // one, unpriced (zero) until the prices are set.
        for (Revision revision : new Revision[] { revisionDAO.getCurrentRevision(channel),
                revisionDAO.getFutureRevision(channel) }) {
            // Either revision may be missing, and a null one is skipped.
            if (revision == null) {
                continue;
            }
            ChannelRevision channelRevision = channelDAO.getChannelRevision(channel, revision);
            for (ProductRevision productRevision : channelRevision.getProductRevisions()) {
                List<ProductCharge> charges = productRevision.getProductCharges();
                // Iterates over a copy because charges grows inside the loop. Each charge is
                // matched against the first charge's currency: with charges USD 10 then EUR 9, one
                // zero charge in the new currency is added. An empty list never reaches get(0).
                for (ProductCharge charge : new ArrayList<ProductCharge>(charges)) {
                    if (charge.getCurrencyValue().getId().equals(charges.get(0).getCurrencyValue().getId())) {
                        charges.add(new ProductCharge(productRevision, currencyValue, BigDecimal.ZERO));
                    }
                }
            }
            for (ProductBundleRevision productBundleRevision : channelRevision.getProductBundleRevisions()) {
                List<RateCardCharge> charges = productBundleRevision.getRateCardCharges();
                // The same rule applies to the rate card charges of each bundle revision.
                for (RateCardCharge charge : new ArrayList<RateCardCharge>(charges)) {
                    if (charge.getCurrencyValue().getId().equals(charges.get(0).getCurrencyValue().getId())) {
                        charges.add(new RateCardCharge(productBundleRevision, currencyValue, BigDecimal.ZERO));
                    }
                }
            }
        }
    }

    @Override
    public List<CurrencyValue> listCurrencies(String channelParam) {
        List<CurrencyValue> currencyValues = new ArrayList<CurrencyValue>();
        // Returns an empty list when no channel matches the parameter or the channel has no
        // catalog.
        Channel channel = channelDAO.findByParam(channelParam);
        if (channel != null && channel.getCatalog() != null) {
            for (SupportedCurrency supportedCurrency : channel.getCatalog().getSupportedCurrencies()) {
                currencyValues.add(supportedCurrency.getCurrency());
            }
        }
        return currencyValues;
    }

    @Override
    public List<Catalog> listCatalogs(User user) {
        // Catalogs are scoped to the user's source channel.
        return catalogDAO.findCatalogs(user.getSourceChannel(), null);
    }

    @Override
    public List<Catalog> listCatalogs(User user, int page, int perPage) {
        return catalogDAO.findCatalogs(user.getSourceChannel(), page(page, perPage));
    }

    @Override
    public Catalog locateCatalogById(String catalogId) {
        return catalogDAO.find(catalogId);
    }

    @Override
    public Catalog updateCatalog(Catalog catalog) {
        return catalogDAO.save(catalog);
    }

    @Override
    public boolean removeCatalogById(String catalogId) {
        Catalog catalog = catalogDAO.find(catalogId);
        if (catalog == null) {
            return false;
        }
        // Soft removal stamped with the current time; false only when no catalog has this id.
        removeCatalog(catalog, new Date());
        return true;
    }

    @Override
    public List<Channel> listChannelsByProductBundle(ProductBundle productBundle, int page, int perPage) {
        return channelDAO.findByProductBundle(page(page, perPage), productBundle);
    }

    @Override
    public BillingGroup createBillingGroup(BillingGroup billingGroup) {
        // Throws BeanValidationException before anything is stored.
        validate(billingGroup);
        return billingGroupDAO.createBillingGroup(billingGroup);
    }

    @Override
    public BillingGroup getBillingGroup(long id) {
        return billingGroupDAO.getBillingGroup(id);
    }

    @Override
    public BillingGroup getBillingGroup(String name) {
        // A blank name (null, empty or whitespace) gives null without a query.
        return StringUtils.isBlank(name) ? null : billingGroupDAO.findByName(name);
    }

    @Override
    public Collection<BillingGroup> getBillingGroups() {
        return billingGroupDAO.getBillingGroups();
    }

    @Override
    public void uploadChannelCss(Channel channel, MultipartFile cssFile) throws IOException {
        // Writes into the channel's branding folder with the flag true, which
        // createUnpublishedChannelBrandings uses for the published folder, and records the file's
        // form-field name as the CSS file name.
        writeFile(config.getChannelBrandingDirectory(channel.getId().toString(), true), cssFile);
        getBrandings(channel).setCssFileName(cssFile.getName());
        channelDAO.save(channel);
    }

    @Override
    public void uploadChannelFavicon(Channel channel, MultipartFile faviconFile) throws IOException {
        writeFile(config.getChannelBrandingDirectory(channel.getId().toString(), true), faviconFile);
        getBrandings(channel).setFavIconImageFileName(faviconFile.getName());
        channelDAO.save(channel);
    }

    /**
     * Creates a branding record on first use and links it both ways, so callers never get null.
     */
    private ChannelBrandingConfigurations getBrandings(Channel channel) {
        if (channel.getChannelBrandingConfigurations() == null) {
            ChannelBrandingConfigurations brandings = new ChannelBrandingConfigurations();
            brandings.setChannel(channel);
            channel.setChannelBrandingConfigurations(brandings);
        }
        return channel.getChannelBrandingConfigurations();
    }

    /**
     * Writes the file under its form-field name.
     */
    private void writeFile(String directory, MultipartFile file) throws IOException {
        if (file != null) {
            FileUtils.writeByteArrayToFile(new File(directory, file.getName()), file.getBytes());
        }
    }

    /**
     * The files go to the channel's unpublished folder, to preview, and to its published folder,
     * which the pages read from; the record keeps their names until it is removed.
     */
    @Override
    public Channel createUnpublishedChannelBrandings(String channelId, MultipartFile faviconFile,
            MultipartFile cssFile, MultipartFile logoFile) throws IOException {
        Channel channel = channelDAO.find(channelId);
        // Each given file is written twice, first to the unpublished folder and then to the
        // published one.
        for (boolean published : new boolean[] { false, true }) {
            String directory = config.getChannelBrandingDirectory(channelId, published);
            writeFile(directory, faviconFile);
            writeFile(directory, cssFile);
            writeFile(directory, logoFile);
        }
        UnPublishedChannelBrandingConfigurations brandings = channel.getUnPublishedChannelBrandingConfigurations();
        if (brandings == null) {
            brandings = new UnPublishedChannelBrandingConfigurations();
            brandings.setUnPublishedChannel(channel);
            channel.setUnPublishedChannelBrandingConfigurations(brandings);
        }
        // Only the names of files actually given are recorded; for a missing file, any name
        // already stored is kept.
        if (faviconFile != null) {
            brandings.setFavIconImageFileName(faviconFile.getName());
        }
        if (cssFile != null) {
            brandings.setCssFileName(cssFile.getName());
        }
        if (logoFile != null) {
            brandings.setLogoImageFileName(logoFile.getName());
        }
        channelBrandingConfigurationsDAO.save(brandings);
        return channel;
    }

    @Override
    public Channel removeUnpublishedChannelBrandings(String channelId) throws IOException {
        Channel channel = channelDAO.find(channelId);
        UnPublishedChannelBrandingConfigurations brandings = channel.getUnPublishedChannelBrandingConfigurations();
        // Only the record goes; files already written to the branding folders stay. The channel's
        // link is cleared before the delete, and the flush sends the delete to the database at
        // once.
        if (brandings != null) {
            channel.setUnPublishedChannelBrandingConfigurations(null);
            channelBrandingConfigurationsDAO.delete(brandings);
            channelBrandingConfigurationsDAO.flush();
        }
        return channel;
    }

    @Override
    public void resetChannelBrandingsToDefault(Channel channel) {
        ChannelBrandingConfigurations brandings = channel.getChannelBrandingConfigurations();
        // Clears only the three file names, leaving URLs, contact details, locale and time zone;
        // nothing happens when the channel has no branding record.
        if (brandings != null) {
            brandings.setCssFileName(null);
            brandings.setFavIconImageFileName(null);
            brandings.setLogoImageFileName(null);
            channelDAO.save(channel);
        }
    }

    @Override
    public String getValue(Names name, String channelUuid) {
        // An unknown uuid yields a null channel and therefore the global value.
        return getValue(name, channelDAO.findByUuid(channelUuid));
    }

    private String getValue(Names name, Channel channel) {
        ChannelBrandingConfigurations brandings = channel == null ? null : channel.getChannelBrandingConfigurations();
        String value = null;
        if (brandings != null) {
            // Only these settings can be overridden per channel; for any other name, value stays
            // null.
            switch (name) {
            case com_citrix_cpbm_portal_marketing_blog_url:
                value = brandings.getBlogUrl();
                break;
            case com_citrix_cpbm_portal_marketing_contact_url:
                value = brandings.getContactUrl();
                break;
            case com_citrix_cpbm_portal_marketing_forum_url:
                value = brandings.getForumUrl();
                break;
            case com_citrix_cpbm_portal_marketing_help_url:
                value = brandings.getHelpUrl();
                break;
            case com_citrix_cpbm_portal_marketing_privacy_url:
                value = brandings.getPrivacyUrl();
                break;
            case com_citrix_cpbm_portal_marketing_support_url:
                value = brandings.getSupportUrl();
                break;
            case com_citrix_cpbm_portal_marketing_tou_url:
                value = brandings.getTouUrl();
                break;
            case com_citrix_cpbm_portal_addressbook_helpDeskEmail:
                value = brandings.getHelpDeskEmail();
                break;
            case com_citrix_cpbm_portal_settings_helpdesk_phone:
                value = brandings.getHelpDeskPhone();
                break;
            case com_citrix_cpbm_portal_settings_default_locale:
                value = brandings.getDefaultLocale();
                break;
            case com_citrix_cpbm_portal_settings_default_timezone:
                value = brandings.getDefaultTimeZone();
                break;
            default:
                break;
            }
        }
        // Blank channel values fall back to the global setting: a channel with an empty help URL
        // gets the configured one.
        return StringUtils.isBlank(value) ? config.getValue(name) : value;
    }

    @Override
    public String getDefaultLocale(Channel channel) {
        return getValue(Names.com_citrix_cpbm_portal_settings_default_locale, channel);
    }

    @Override
    public String getDefaultTimeZone(Channel channel) {
        return getValue(Names.com_citrix_cpbm_portal_settings_default_timezone, channel);
    }

    private User getCurrentUser() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Null when nobody is authenticated or the principal is not a User, such as a plain string
        // principal.
        return authentication != null && authentication.getPrincipal() instanceof User ? (User) authentication
                .getPrincipal() : null;
    }

    @Override
    public Map<String, String> getChannelSettings(Channel channel, String serviceInstanceUuid) {
        // A LinkedHashMap keeps the DAO's order, and a repeated name keeps its last value.
        Map<String, String> settings = new LinkedHashMap<String, String>();
        for (ServiceInstanceConfig setting : getChannelSettingsList(channel, serviceInstanceUuid)) {
            settings.put(setting.getName(), setting.getValue());
        }
        return settings;
    }

    @Override
    public Map<String, String> getChannelSettings(Tenant tenant, String serviceInstanceUuid) {
        return getChannelSettings(tenant.getSourceChannel(), serviceInstanceUuid);
    }

    @Override
    public List<ServiceInstanceConfig> getChannelSettingsList(Channel channel, String serviceInstanceUuid) {
        return serviceInstanceConfigurationDAO.findByChannel(channel, serviceInstanceUuid);
    }
}
