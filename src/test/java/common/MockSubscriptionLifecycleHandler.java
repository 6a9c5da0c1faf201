/*
 * Simulates connector subscription handling. provision adds one VirtualMachine handle, but only to
 * the subscription with a single fixed uuid. destroy and update do nothing, and validate always
 * returns false.
 */
package common;

import com.citrix.cpbm.platform.spi.SubscriptionLifecycleHandler;
import com.vmops.model.Subscription;
import com.vmops.model.SubscriptionHandle;

/**
 * Mock subscription lifecycle handler which can be used to simulate the expected behavior by Connector SI. 
 *
 */
public class MockSubscriptionLifecycleHandler implements SubscriptionLifecycleHandler {

    public void provision(Subscription subscription) {
        // A null subscription or any other uuid is left untouched. The new handle's creator is the
        // subscription's creator.
        if(subscription != null && "6f8b7220-4b2c-49b7-a185-8b5e46ec2861".equals(subscription.getUuid())) {
            subscription.addHandle(new SubscriptionHandle(subscription, "test", "003fa8ee-fba3-467f-a517-fd806dae8a80", "VirtualMachine", subscription.getCreatedBy()));
        }
    }

    @Override
    public void destroy(Subscription subscription) {
        
    }

    @Override
    public boolean validate(Subscription subscription) {
        return false;
    }
    
    public void update(Subscription subscription){
    }
}
