DELETE FROM mediation_rule_discriminators WHERE id BETWEEN 101 AND 107;
DELETE FROM mediation_rules WHERE id BETWEEN 101 AND 110;
DELETE FROM revisions WHERE id = 111;
DELETE FROM service_discriminators WHERE id BETWEEN 101 AND 103;
DELETE FROM service_usage_types WHERE id BETWEEN 101 AND 106;
