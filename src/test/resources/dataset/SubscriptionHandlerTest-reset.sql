DELETE FROM subscription_handles WHERE subscription_id IN (2901, 2902, 2903);
DELETE FROM subscription_configurations WHERE subscription_id IN (2901, 2902, 2903);
DELETE FROM subscriptions WHERE id IN (2901, 2902, 2903);
UPDATE users SET tenant_id = NULL WHERE id = 30;
DELETE FROM tenants WHERE id = 29;
DELETE FROM users WHERE id = 30;
