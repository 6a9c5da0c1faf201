package common;

import com.citrix.cpbm.platform.model.ProductUsageData;
import com.citrix.cpbm.platform.model.UsageData;
import com.vmops.usage.mediation.DailyUsageWriter;
import com.vmops.usage.mediation.MediationStrategy;
import com.vmops.usage.model.UserDailyUsage;
import com.vmops.usage.persistence.UserDailyUsageDAO;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * Base of the usage tests: mediates usage records and writes the daily usage. A test's own rows live
 * in the data set /dataset/NAME.sql, which initializeDB commits and resetDbBack removes again with
 * /dataset/NAME-reset.sql.
 */
public abstract class DailyUsageTestsBase extends MockServiceConnectorMgtTestBase {

    private static DataSource dbDataSource;

    private static String dataSetName;

    @Autowired
    private DataSource dataSource;

    @Autowired
    protected MediationStrategy mediationStrategy;

    @Autowired
    private DailyUsageWriter dailyUsageWriter;

    @Autowired
    private UserDailyUsageDAO userDailyUsageDAO;

    protected Map<UsageData, List<ProductUsageData>> productUsageDataList;

    /**
     * Loads the named data set, or with null the one named after the test class.
     */
    public void initializeDB(String name) throws Exception {
        dbDataSource = dataSource;
        dataSetName = name == null ? getClass().getSimpleName() : name;
        runScript(dataSetName + ".sql");
    }

    public static void resetDbBack() throws Exception {
        runScript(dataSetName + "-reset.sql");
    }

    private static void runScript(String file) {
        ResourceDatabasePopulator populator = new ResourceDatabasePopulator();
        populator.addScript(new ClassPathResource("/dataset/" + file));
        DatabasePopulatorUtils.execute(populator, dbDataSource);
    }

    /**
     * Writes productUsageDataList; true if it opens a new billing period.
     */
    protected void executeWriter(boolean newBillingPeriod) {
        dailyUsageWriter.write(productUsageDataList, newBillingPeriod);
    }

    protected UserDailyUsage findLatestUserDailyUsage(Long tenantId, Long userId) {
        return userDailyUsageDAO.findLatest(tenantId, userId);
    }
}
