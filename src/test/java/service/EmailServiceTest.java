/*
 * Integration tests for the email-sending and email-template services, run against Spring-wired
 * beans and the shared service test base. Before each test, init calls setupMail, and later
 * assertions read captured messages through wiser. The tests cover sending, the sent-email store
 * (which only records when the outgoing-email setting is true, so several tests switch it on
 * first), and template lookup, rendering, updates, channel overrides and reset. testNoRollback is
 * marked to keep its change to template 1, and the alreadyRun flag tells cleanup to check that
 * change and restore it. The class also implements Runnable so two threads can send mail at the
 * same time.
 */
package service;

import com.vmops.internal.service.EmailService;
import com.vmops.internal.service.EventService;
import com.vmops.model.EmailTemplates;
import com.vmops.model.Event;
import com.vmops.model.SentEmail;
import com.vmops.model.User;
import com.vmops.persistence.EmailTemplatesDAO;
import com.vmops.persistence.EventDAO;
import com.vmops.portal.config.Configuration;
import com.vmops.portal.config.EmailAlias;
import com.vmops.portal.config.SearchParams;
import com.vmops.service.ConfigurationService;
import com.vmops.service.EmailTemplateService;
import com.vmops.service.exceptions.EmailDeliveryException;

import common.ServiceTestsBase;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Resource;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang.LocaleUtils;
import org.hamcrest.CoreMatchers;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.matchers.JUnitMatchers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.test.annotation.Rollback;
import org.subethamail.wiser.WiserMessage;

/**
 * Extends the shared service test base, which supplies userDAO, userService, wiser, logger,
 * getRootUser and setupMail. These members are used here but not declared here. run() is the body
 * that each thread executes in the synchronization test.
 */
public class EmailServiceTest extends ServiceTestsBase implements Runnable {

	/**
	 * The service under test. It sends support and template mail, and it stores and looks up
	 * sent-email records.
	 */
	@Autowired
	EmailService service;

	/**
	 * Renders, looks up, updates and resets templates and sends test mail, by locale and in some
	 * calls by channel id.
	 */
	@Autowired
	EmailTemplateService emailTemplateService;

	/**
	 * Used directly to count, save, find, merge and delete template rows without going through the
	 * template service.
	 */
	@Autowired
	EmailTemplatesDAO emailtemplateDAO;

	/**
	 * Counts event rows, to show that sending a test mail adds exactly one event.
	 */
	@Autowired
	EventDAO eventDAO;

	@Autowired
	EventService eventService;

	/**
	 * Portal configuration. It supplies the email aliases and the admin address that the tests
	 * expect as senders and recipients.
	 */
	@Autowired
	Configuration config;

	/**
	 * Resolves subject keys such as email.subject.verify_email. The tests pass null arguments and
	 * a null locale, except where a job name fills the subject.
	 */
	@Resource(name = "messageSource")
	MessageSource messageSource;

	/**
	 * Reads and updates the outgoing-email recording setting that decides whether storeEmail keeps
	 * anything.
	 */
	@Autowired
	ConfigurationService configurationService;

	/**
	 * Set only by testNoRollback, to mark a committed change that cleanup must undo.
	 */
	Boolean alreadyRun = false;

	@Before
	public void init() {
		// Runs before every test, so each test starts with its own mail capture for the wiser
		// assertions.
		setupMail();
	}

	/**
	 * super.cleanup() runs first; the committed template is restored only when testNoRollback ran.
	 * The flag is then cleared so later tests skip the restore.
	 */
	@Override
	@After
	public void cleanup() {
		super.cleanup();
		if (alreadyRun) {
			cleanUpEmailStoreConfig();
			alreadyRun = false;
		}
	}

	/**
	 * Turns recording on, stores three emails with the subject "subject", and checks the lookups
	 * by subject, by to address and in full. The counts 1, 2 and 3 assume the store starts with no
	 * mail that matches.
	 */
	@Test
	public void testSentEmailWithStorageOn() {
		// The setting key is the enum name with underscores turned into dots, e.g.
		// com_citrix_cpbm_portal_settings_record_outgoing_email becomes
		// com.citrix.cpbm.portal.settings.record.outgoing.email.
		com.vmops.model.Configuration conf = configurationService.locateConfigurationByName(Configuration.Names.com_citrix_cpbm_portal_settings_record_outgoing_email.toString().replace('_', '.'));
		// Recording must be switched on before storing; the storage-off test shows that with false
		// nothing is kept.
		conf.setValue("true");
		configurationService.update(conf);
		// Only one email exists at this point, so the subject lookup returns it alone, at index 0.
		service.storeEmail("from@xyz.com", "to@xyz.com", "cc@xyz.com", "bcc@xyz.com", "subject", "This is email");
		List<SentEmail> sentEmailList = service.locateSentEmailBySubject("subject");
		Assert.assertEquals(1, sentEmailList.size());
		Assert.assertEquals("from@xyz.com", sentEmailList.get(0).getFromAddress());
		Assert.assertEquals("to@xyz.com", sentEmailList.get(0).getToAddress());
		service.storeEmail("from1@xyz.com", "to@xyz.com", "cc1@xyz.com", "bcc@xyz.com", "subject", "This is email");
		sentEmailList = service.locateSentEmailByToEmailAddress("to@xyz.com");
		// Both stored emails share the to address, so the count is 2. The store keeps growing
		// within the test, and locateAllSentEmail below sees all 3.
		Assert.assertEquals(2, sentEmailList.size());
		// Prints both records to standard error for inspection. Their order in the list is not
		// asserted.
		System.err.println(sentEmailList.get(0));
		System.err.println(sentEmailList.get(1));
		service.storeEmail("from1@xyz.com", "to@xyz.com", "cc1@xyz.com", "bcc@xyz.com", "subject", "This is email");
		sentEmailList = service.locateAllSentEmail();
		Assert.assertEquals(3, sentEmailList.size());
	}

	/**
	 * Mirror of the storage-on test with recording set to false. The same three storeEmail calls
	 * must leave every lookup empty.
	 */
	@Test
	public void testSentEmailWithStorageOff() {
		com.vmops.model.Configuration conf = configurationService.locateConfigurationByName(Configuration.Names.com_citrix_cpbm_portal_settings_record_outgoing_email.toString().replace('_', '.'));
		conf.setValue("false");
		configurationService.update(conf);
		service.storeEmail("from@xyz.com", "to@xyz.com", "cc@xyz.com", "bcc@xyz.com", "subject", "This is email");
		List<SentEmail> sentEmailList = service.locateSentEmailBySubject("subject");
		// With recording switched off, storeEmail keeps nothing, so every lookup stays empty.
		Assert.assertEquals(0, sentEmailList.size());
		service.storeEmail("from1@xyz.com", "to@xyz.com", "cc1@xyz.com", "bcc@xyz.com", "subject", "This is email");
		sentEmailList = service.locateSentEmailByToEmailAddress("to@xyz.com");
		Assert.assertEquals(0, sentEmailList.size());
		service.storeEmail("from1@xyz.com", "to@xyz.com", "cc1@xyz.com", "bcc@xyz.com", "subject", "This is email");
		sentEmailList = service.locateAllSentEmail();
		Assert.assertEquals(0, sentEmailList.size());
	}

	/**
	 * Sends the reset-password email to user 3 after a channel-specific edit of the template in
	 * that user's locale.
	 */
	@Test
	public void testSendResetPassword() throws Exception {
		com.vmops.model.Configuration conf = configurationService.locateConfigurationByName(Configuration.Names.com_citrix_cpbm_portal_settings_record_outgoing_email.toString().replace('_', '.'));
		conf.setValue("true");
		configurationService.update(conf);
		// User 3's locale selects which version of the template is read and then updated.
		User user = userDAO.find(3L);
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("user", user);
		model.put("resetPasswordLink", "RESET_LINK_MARKER");
		messageSource.getMessage("email.subject." + EmailService.EmailTemplate.RESET_PASSWORD.name().toLowerCase(),
				null, null);
		EmailTemplates template = emailTemplateService.getEmailTemplateByLocale(EmailService.EmailTemplate.RESET_PASSWORD.toString(),
				user.getLocale().toString());
		// Marks the loaded template as channel specific. updateTemplate then saves it under
		// channel id 3, with the reset phrase in upper case.
		template.setChannelSpecific(true);
		emailTemplateService.updateTemplate(EmailService.EmailTemplate.RESET_PASSWORD.toString(),
				template.getTemplateText().replace("To reset your password", "TO RESET YOUR PASSWORD"),
				user.getLocale(), template.getLocale(), new Long(3));
		template = emailTemplateService.getEmailTemplateByLocale(EmailService.EmailTemplate.RESET_PASSWORD.toString(),
				user.getLocale().toString());
		// Delivery may succeed. Only when it throws must the message carry RESET_PASSWORD_EN_3.
		try {
			service.sendSupportEmail(EmailService.EmailTemplate.RESET_PASSWORD, model, user);
		} catch (EmailDeliveryException e) {
			Assert.assertTrue(e.getMessage().contains("RESET_PASSWORD_EN_3"));
		}

	}

	/**
	 * Full send path for the verify email to user 2. Recording is on, so validateSentEmail can
	 * require exactly one stored record.
	 */
	@Test
	public void testSendVerifyEmail() throws Exception {
		com.vmops.model.Configuration conf = configurationService.locateConfigurationByName(Configuration.Names.com_citrix_cpbm_portal_settings_record_outgoing_email.toString().replace('_', '.'));
		conf.setValue("true");
		configurationService.update(conf);
		User user = userDAO.find(2L);
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("user", user);
		model.put("verifyEmailLink", "VERIFY_LINK_MARKER");
		// The expected subject key is built from the lower-cased template name, giving
		// email.subject.verify_email.
		String subject = messageSource.getMessage("email.subject." + EmailService.EmailTemplate.VERIFY_EMAIL.name().toLowerCase(),
				null, null);
		service.sendSupportEmail(EmailService.EmailTemplate.VERIFY_EMAIL, model, user);
		// The sender must be the outbound alias and the receiver user 2's address, and the body
		// must contain the link marker.
		validateSentEmail(config.getEmailAlias(EmailAlias.OUTBOUND), user.getEmail(), subject, "VERIFY_LINK_MARKER");

	}

	/**
	 * Sends without a link in the model and checks only the subject of the first captured message
	 * against literal English text. If nothing was captured, get(0) throws and the test errors.
	 */
	@Test
	public void testVerifyEmailHasSubject() throws Exception {
		User user = userDAO.find(2L);
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("user", user);
		service.sendSupportEmail(EmailService.EmailTemplate.VERIFY_EMAIL, model, user);
		Assert.assertEquals("Verify your email address", wiser.getMessages().get(0).getMimeMessage().getSubject());
	}

	/**
	 * Renders the verify template for de_DE and requires the model's link marker in the output, so
	 * the placeholder must be filled for that locale too.
	 */
	@Test
	public void testTemplateInDefaultLocaleWhenLanguageHasNone() {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("verifyEmailLink", "VERIFY_LINK_MARKER");
		Assert.assertThat(emailTemplateService.getEmailTemplateAsStringByLocale(
				EmailService.EmailTemplate.VERIFY_EMAIL.name(), model, "de_DE"), JUnitMatchers.containsString("VERIFY_LINK_MARKER"));
	}

	/**
	 * Runs run() on two threads at once, each for about ten seconds, to exercise concurrent sends
	 * of the same template. A failure in either thread is caught by the handler and rethrown here
	 * as an AssertionError.
	 */
	@Test
	public void testInitializeTemplateSynchronization() {
		// A one-element array lets the anonymous handler store a Throwable, because locals
		// captured by an inner class must be final.
		final Throwable[] error = new Throwable[1];
		Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				// If both threads fail, the later write wins, so only one of the errors is
				// reported.
				error[0] = e;
			}
		};
		Thread t1 = new Thread(this);
		Thread t2 = new Thread(this);
		t1.setUncaughtExceptionHandler(handler);
		t2.setUncaughtExceptionHandler(handler);
		t1.start();
		t2.start();
		try {
			// Joining both threads before reading error[0] means both loops have ended and their
			// handler writes are visible to this thread.
			t1.join();
			t2.join();
		} catch (InterruptedException e) {
			Assert.fail("Exception Occured :" + e.getMessage());
		}
		if (error[0] != null) {
			throw new AssertionError(error[0]);
		}

	}

	@Test
	public void testgetEmailTemplateAsString() throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		// The call fills imageURL and baseURL into the model passed in. Without a channel id both
		// point at the default host.
		emailTemplateService.getEmailTemplateAsStringByLocale(EmailService.EmailTemplate.WELCOME_EMAIL.name(), model, "en_US");
		// These assertions pass the actual value first and the expected value second. JUnit still
		// compares them; only the labels in a failure message are swapped.
		Assert.assertEquals(model.get("imageURL").toString(), "http://localhost/portal/images/portal/");
		Assert.assertEquals(model.get("baseURL").toString(), "http://localhost/portal");
		model.clear();
		// With channel 15, both URLs move to the channel host, and imageURL becomes the channel's
		// logo path.
		emailTemplateService.getEmailTemplateAsStringByLocale(EmailService.EmailTemplate.WELCOME_EMAIL.name(), model, "en_US", 15l);
		Assert.assertEquals(model.get("imageURL").toString(), "http://chn1.localhost/portal/portal/logo/channel/15/");
		Assert.assertEquals(model.get("baseURL").toString(), "http://chn1.localhost/portal");
	}

	/**
	 * Sets the en_US welcome template text to TEST, saves it through the service, then reloads it
	 * to check the stored text.
	 */
	@Test
	public void testupdateTemplate() {
		String templateText = "TEST";
		EmailTemplates emailTemplate = emailTemplateService
				.getEmailTemplateByLocale(EmailService.EmailTemplate.WELCOME_EMAIL.name(), "en_US");
		emailTemplate.setTemplateText(templateText);
		emailTemplateService.updateTemplate(emailTemplate.getTemplateName(), emailTemplate.getTemplateText(),
				LocaleUtils.toLocale("en_US"), "en_US");
		Assert.assertEquals(templateText, emailTemplate.getTemplateText());
		// Reloading proves the update was stored, not just set on the object in hand.
		emailTemplate = emailTemplateService.getEmailTemplateByLocale(EmailService.EmailTemplate.WELCOME_EMAIL.name(), "en_US");
		Assert.assertEquals(emailTemplate.getTemplateText(), templateText);
	}

	/**
	 * Checks only that the en_US welcome template has non-null text. The new EmailTemplates object
	 * just supplies the template name.
	 */
	@Test
	public void testgetTemplate() throws Exception {
		EmailTemplates emailTemplate = new EmailTemplates();
		emailTemplate.setTemplateName(EmailService.EmailTemplate.WELCOME_EMAIL.name());
		emailTemplate.setTemplateText("TEST");
		String templateText = emailTemplateService.getEmailTemplateByLocale(emailTemplate.getTemplateName(), "en_US")
				.getTemplateText();
		Assert.assertNotNull(templateText);
	}

	/**
	 * Lists templates for the filter values ALL, 1 and 2, with the int arguments 1 and 1 in en_US,
	 * and requires each list to be non-empty.
	 */
	@Test
	public void testgetAllTemplates() {
		List<EmailTemplates> list = emailTemplateService.getAllTemplatesByLocale("ALL", 1, 1, "en_US");
		Assert.assertNotNull(list);
		Assert.assertTrue(list.size() > 0);
		list = emailTemplateService.getAllTemplatesByLocale("1", 1, 1, "en_US");
		Assert.assertNotNull(list);
		Assert.assertTrue(list.size() > 0);
		list = emailTemplateService.getAllTemplatesByLocale("2", 1, 1, "en_US");
		Assert.assertNotNull(list);
		Assert.assertTrue(list.size() > 0);
	}

	/**
	 * Checks every message captured by wiser against the expected envelope sender, envelope
	 * receiver, subject and body substring. It then requires the sent-email store to hold exactly
	 * one record.
	 */
	private void validateSentEmail(String senderEmail, String receiverEmail, String subject, String contentMatchString)
			throws MessagingException, IOException {

		// Every captured message must match. If nothing was captured the loop checks nothing, so
		// the stored count below is the only check that applies.
		for (@SuppressWarnings("unchecked")
		Iterator<WiserMessage> i = wiser.getMessages().iterator(); i.hasNext();) {
			WiserMessage message = i.next();
			MimeMessage msg = message.getMimeMessage();
			Assert.assertEquals(senderEmail, message.getEnvelopeSender());
			Assert.assertEquals(receiverEmail, message.getEnvelopeReceiver());
			Assert.assertEquals(subject, msg.getSubject());
			// The cast expects a String body, as a single-part text message gives. A multipart
			// body would throw ClassCastException here.
			Assert.assertThat((String) msg.getContent(), JUnitMatchers.containsString(contentMatchString));
		}
		// check if sent email is validated
		List<SentEmail> sentEmailList = service.locateAllSentEmail();
		// Exactly one email must have been recorded, so callers need outgoing email recording
		// switched on first.
		Assert.assertEquals(1, sentEmailList.size());

	}

	/**
	 * Thread body for the synchronization test. For 10000 ms of wall-clock time it keeps loading
	 * user 2 and sending the verify email, so the two threads overlap on the same template.
	 */
	@Override
	public void run() {
		Long currenttime = new Date().getTime();
		// Elapsed time is checked before each send, so the last send can start just under the
		// limit and finish after it.
		while (new Date().getTime() - currenttime < 10000) {
			User user = userService.getUserByParam("id", 2L, false);
			Map<String, Object> model = new HashMap<String, Object>();
			model.put("user", user);
			model.put("verifyEmailLink", "VERIFY_LINK_MARKER");
			service.sendSupportEmail(EmailService.EmailTemplate.VERIFY_EMAIL, model, user);
		}
	}

	/**
	 * Sends through sendEmail by template name and subject key, with user 2 as the only recipient
	 * and null as the last argument, then checks each captured message.
	 */
	@Test
	public void testSendEMail() throws MessagingException, IOException {

		User user = userDAO.find(2L);
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("user", user);
		model.put("verifyEmailLink", "VERIFY_LINK_MARKER");

		String subject = messageSource.getMessage("email.subject." + EmailService.EmailTemplate.VERIFY_EMAIL.name().toLowerCase(),
				null, null);
		service.sendEmail("VERIFY_EMAIL", model, "email.subject.verify_email", new String[] { user.getEmail() }, null);

		for (@SuppressWarnings("unchecked")
		Iterator<WiserMessage> i = wiser.getMessages().iterator(); i.hasNext();) {
			WiserMessage message = i.next();
			MimeMessage msg = message.getMimeMessage();
			// testSendVerifyEmail, which goes through sendSupportEmail, expects the outbound
			// alias; this path must use the help-desk alias as the envelope sender.
			Assert.assertEquals(config.getEmailAlias(EmailAlias.HELP_DESK), message.getEnvelopeSender());
			Assert.assertEquals(user.getEmail(), message.getEnvelopeReceiver());
			Assert.assertEquals(msg.getSubject(), subject);
			logger.debug(msg.getContent());
			Assert.assertThat((String) msg.getContent(), JUnitMatchers.containsString("VERIFY_LINK_MARKER"));
			// The message body must have no placeholders left unfilled.
			Assert.assertThat((String) msg.getContent(), CoreMatchers.not(JUnitMatchers.containsString("${baseUrl}")));
			Assert.assertThat((String) msg.getContent(), CoreMatchers.not(JUnitMatchers.containsString("${imageURL}")));
		}

	}

	/**
	 * Builds a job-failed subject from the job name and puts it in the model under "subject".
	 * Every captured message must then carry exactly that subject.
	 */
	@Test
	public void testSendSupportEmailWithCustomSubject() throws MessagingException, IOException {
		Map<String, Object> model = new HashMap<String, Object>();
		String job = "subscriptionValidationJob";
		String jobName = messageSource.getMessage("batch.jobName." + job, null, null);
		String args[] = new String[1];
		args[0] = jobName;
		// The resolved job name fills the first argument of the email.subject.job_failed message.
		String subject = messageSource.getMessage("email.subject.job_failed", args, null);
		model.put("subject", subject);
		model.put("jobName", jobName);
		EmailService.EmailTemplate template = EmailService.EmailTemplate.JOB_FAILED;
		// Sent to the configured admin address, with null as the last argument.
		service.sendSupportEmail(template, model,
				new String[] { config.getValue(Configuration.Names.com_citrix_cpbm_portal_addressbook_adminEmail) },
				null);
		for (@SuppressWarnings("unchecked")
		Iterator<WiserMessage> i = wiser.getMessages().iterator(); i.hasNext();) {
			WiserMessage message = i.next();
			MimeMessage msg = message.getMimeMessage();
			// The subject put into the model must be the subject on the delivered message.
			Assert.assertEquals(msg.getSubject(), subject);
			logger.debug(msg.getContent());
		}
	}

	/**
	 * Saving one new template row through the DAO must raise the row count by exactly one.
	 */
	@Test
	public void testCustomEmailTemplateCreation() {
		int beforeCount = emailtemplateDAO.count();

		EmailTemplates emailTemplate = new EmailTemplates();
		emailTemplate.setLocale("EN_US");
		emailTemplate.setTemplateName("CUSTOM_EMAIL_TEMPLATE");
		emailTemplate.setTemplateNameLocale("CUSTOM_EMAIL_TEMPLATE_EN");
		emailTemplate.setLastUpdatedAt(new Date());
		emailTemplate.setTemplateText("Email Template Text");
		emailTemplate.setCategory(EmailTemplates.Category.EMAILS);

		emailtemplateDAO.save(emailTemplate);

		int afterCount = emailtemplateDAO.count();

		Assert.assertEquals(beforeCount + 1, afterCount);

	}

	/**
	 * Saves a custom template, then edits it through the service with Locale.ENGLISH and "EN",
	 * appending " Edited" to its text.
	 */
	@Test
	public void testCustomEmailTemplateEdit() {
		int beforeCount = emailtemplateDAO.count();

		EmailTemplates emailTemplate = new EmailTemplates();
		emailTemplate.setLocale("EN_US");
		emailTemplate.setTemplateName("CUSTOM_EMAIL_TEMPLATE");
		emailTemplate.setTemplateNameLocale("CUSTOM_EMAIL_TEMPLATE_EN");
		emailTemplate.setLastUpdatedAt(new Date());
		emailTemplate.setTemplateText("Email Template Text");
		emailTemplate.setCategory(EmailTemplates.Category.EMAILS);

		emailtemplateDAO.save(emailTemplate);

		int afterCount = emailtemplateDAO.count();

		Assert.assertEquals(beforeCount + 1, afterCount);

		// The saved text "Email Template Text" plus " Edited" gives the expected "Email Template
		// Text Edited".
		emailTemplateService.updateTemplate(emailTemplate.getTemplateName(), emailTemplate.getTemplateText()
				+ " Edited", Locale.ENGLISH, "EN");
		// Looks the template up under "en", which is Locale.ENGLISH.toString(), the locale passed
		// to updateTemplate.
		EmailTemplates emailtemplateEdited = emailtemplateDAO.findTemplateNameByLocale(
				emailTemplate.getTemplateName(), Locale.ENGLISH.toString());
		Assert.assertEquals("Email Template Text Edited", emailtemplateEdited.getTemplateText());
	}

	/**
	 * Saves a custom template and sends a test mail for it as the root user. It then checks that
	 * exactly one event was added and that it is the only event returned for the root user.
	 */
	@Test
	public void testCustomEmailTemplateSendTestMail() {
		int beforeCount = emailtemplateDAO.count();

		EmailTemplates emailTemplate = new EmailTemplates();
		emailTemplate.setLocale("EN_US");
		emailTemplate.setTemplateName("CUSTOM_EMAIL_TEMPLATE");
		emailTemplate.setTemplateNameLocale("CUSTOM_EMAIL_TEMPLATE_EN");
		emailTemplate.setLastUpdatedAt(new Date());
		emailTemplate.setTemplateText("Email Template Text");
		emailTemplate.setCategory(EmailTemplates.Category.EMAILS);

		emailtemplateDAO.save(emailTemplate);

		int afterCount = emailtemplateDAO.count();

		Assert.assertEquals(beforeCount + 1, afterCount);

		// Sending a test mail must record exactly one event for the root user. Its message key is
		// the test-mail subject and its argument is the template name.
		int beforeEventsCount = eventDAO.count();

		emailTemplateService.sendTestEmail(emailTemplate.getTemplateName(), "test@test.com", getRootUser(),
				Locale.ENGLISH.toString());

		int afterEventCount = eventDAO.count();
		Assert.assertEquals(beforeEventsCount + 1, afterEventCount);

		// Fetches the root user's events with the arguments 1 and 10. Exactly one must come back:
		// the event just created.
		List<Event> eventList = eventService.getEvents(getRootUser(), 1, 10);

		Assert.assertEquals(1, eventList.size());
		Event generatedEvent = eventList.get(0);

		Assert.assertEquals("event.subject.user.test.mail.sent", generatedEvent.getMessage());
		Assert.assertEquals(emailTemplate.getTemplateName(), generatedEvent.getMessageArguments());
	}

	/**
	 * Sends the welcome template, with an empty model and a fresh attachment file, to one address.
	 * Exactly one message must be captured.
	 */
	@Test
	public void testSendSupportEmailAttachment() throws IOException {
		Map<String, Object> model = new HashMap<String, Object>();
		// The file is created in the working directory and removed after the send is checked.
		File file = new File("Somedummyfile.txt");
		// createNewFile returns false if the file already exists, and that result is ignored.
		// Either way a file exists to attach.
		file.createNewFile();
		service.sendSupportEmailAttachment(EmailService.EmailTemplate.WELCOME_EMAIL, model, "test@example.com", "Some dummy test",
				"Some dummy text", file);
		// test that message was sent.
		Assert.assertEquals(1, wiser.getMessages().size());
		file.delete();
	}

	/**
	 * Compares the service listing for filter "4" with a direct count query over CONTENTS
	 * templates in en_US.
	 */
	@Test
	public void testContentTemplates() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("category", EmailTemplates.Category.CONTENTS);
		// The query binds the category from the params map, while the locale is written into the
		// query text.
		long count = emailtemplateDAO
				.findCountByQuery(
						"select count (*) from EmailTemplates where category = :category and locale = 'en_US'", params);
		List<EmailTemplates> list = emailTemplateService.getAllTemplatesByLocale("4", 0, 0, "en_US");
		Assert.assertNotNull(list);
		// The service listing for "4" must hold exactly as many templates as the direct count of
		// en_US CONTENTS templates.
		Assert.assertEquals(count, list.size());
	}

	/**
	 * Takes template 1 through four states: normal, null text, empty text and deleted. Only the
	 * normal state may produce mail, and no step may throw, since nothing here catches an
	 * exception.
	 */
	@Test
	public void testEmptyEmailTemplate() {
		// Template 1 is used by its name, and the root user is both the model's user and the
		// recipient.
		EmailTemplates emailTemplate = emailtemplateDAO.find(1L);
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("user", getRootUser());
		// sent email first.
		service.sendEmail(emailTemplate.getTemplateName(), model, "dummy subject",
				new String[] { getRootUser().getEmail() }, new String[0]);
		// test that message was sent.
		Assert.assertEquals(1, wiser.getMessages().size());
		// Clearing the captured list between steps lets each later step expect zero messages on
		// its own.
		wiser.getMessages().clear();

		// test with null on the template text and sending test email.
		emailTemplate.setTemplateText(null);
		emailtemplateDAO.save(emailTemplate);
		emailTemplateService.sendTestEmail(emailTemplate.getTemplateName(), "test@test.com", getRootUser(),
				Locale.ENGLISH.toString());
		// With null template text, sendTestEmail must send nothing and return normally.
		Assert.assertEquals(0, wiser.getMessages().size());
		wiser.getMessages().clear();

		// tests delivering an email with an empty body.
		emailTemplate.setTemplateText("");
		emailtemplateDAO.save(emailTemplate);
		service.sendEmail(emailTemplate.getTemplateName(), model, "dummy subject",
				new String[] { getRootUser().getEmail() }, new String[0]);
		Assert.assertEquals(0, wiser.getMessages().size());
		wiser.getMessages().clear();

		// test to see an error is not thrown if the emailtemplate is deleted.
		emailtemplateDAO.delete(emailTemplate);
		service.sendEmail(emailTemplate.getTemplateName(), model, "dummy subject",
				new String[] { getRootUser().getEmail() }, new String[0]);
		Assert.assertEquals(0, wiser.getMessages().size());

	}
	
	@Test
	@Rollback(false)
	public void testNoRollback (){
		Map<String, Object> model = new HashMap<String, Object>();
		EmailTemplates emailTemplate = emailtemplateDAO.find(1L);
		// Changes only the name-locale field of template 1. The welcome email send below depends
		// on this change.
		emailTemplate.setTemplateNameLocale("dummyTemplateLocale");
		emailtemplateDAO.merge(emailTemplate);
		// Set before the send, so cleanup restores the committed change even if the assertion
		// below fails or the send throws something else.
		alreadyRun = true;
		Boolean exceptionHappened = false;
		try{
		// With the template name locale changed, sending the welcome email has to fail with
		// EmailDeliveryException; any other outcome fails the assertion below.
		service.sendSupportEmail(EmailService.EmailTemplate.WELCOME_EMAIL, model, getRootUser());
		}catch (EmailDeliveryException ex){
			exceptionHappened = true;
		}
		// The actual value comes first here. The check only requires that an
		// EmailDeliveryException was caught.
		Assert.assertEquals(exceptionHappened, Boolean.TRUE);
	}
	
	/**
	 * Runs only from cleanup, after testNoRollback. It first checks that the committed value
	 * survived, then restores "WELCOME_EMAIL_EN" so later tests see template 1 as before.
	 */
	@Rollback (false)
	public void cleanUpEmailStoreConfig() {
		EmailTemplates emailTemplate = emailtemplateDAO.find(1L);
		// the change made in testNoRollback must not have been rolled back.
		Assert.assertTrue("dummyTemplateLocale".equals(emailTemplate.getTemplateNameLocale()));
		emailTemplate.setTemplateNameLocale("WELCOME_EMAIL_EN");
		emailtemplateDAO.merge(emailTemplate);
	}

	/**
	 * Creates channel 4 overrides of the CUSTOM and footer templates in en_US. It checks that
	 * reads with and without the channel id differ, and that a reset removes the override row.
	 */
	@Test
	public void testChannelOverridenTemplates() throws Exception {
		EmailTemplates template1 = emailTemplateService.getEmailTemplateByLocale(EmailService.EmailTemplate.CUSTOM.toString(),
				"en_US");
		emailTemplateService.updateTemplate(EmailService.EmailTemplate.CUSTOM.toString(),
				template1.getTemplateText().replace("CloudPortal", "CLOUDPORTAL"), LocaleUtils.toLocale("en_US"),
				"en_US", 4l);

		EmailTemplates template2 = emailTemplateService.getEmailTemplateByLocale(EmailService.EmailTemplate.EMAIL_FOOTER.toString(),
				"en_US");
		int txtSizeBeforeUpdate = template2.getTemplateText().length();

		emailTemplateService.updateTemplate(EmailService.EmailTemplate.EMAIL_FOOTER.toString(),
				template2.getTemplateText().replace("Copyright", "COPYRIGHT_"), LocaleUtils.toLocale("en_US"), "en_US",
				4l);
		// Reading with channel 4 returns the channel override, so it is one character longer.
		template2 = emailTemplateService.getEmailTemplateByLocale(EmailService.EmailTemplate.EMAIL_FOOTER.toString(), "en_US", 4l);
		int txtSizeAfterUpdate = template2.getTemplateText().length();
		Assert.assertEquals(txtSizeBeforeUpdate + 1, txtSizeAfterUpdate);

		// Without a channel id the default footer comes back unchanged.
		template2 = emailTemplateService.getEmailTemplateByLocale(EmailService.EmailTemplate.EMAIL_FOOTER.toString(), "en_US");
		Assert.assertEquals(txtSizeBeforeUpdate, template2.getTemplateText().length());

		EmailTemplates template3 = emailTemplateService.getEmailTemplateByLocale(EmailService.EmailTemplate.EMAIL_FOOTER.toString(),
				"en_US", 4l);
		// The channel override keeps the default template's sort order.
		Assert.assertEquals(template2.getSortOrder(), template3.getSortOrder());

		// Counts all template rows, using empty search params, before and after the reset.
		int emailtTemapleBeforeReset = emailtemplateDAO.findAll(new SearchParams()).size();
		// Resetting the channel override removes its row, leaving one template fewer.
		emailTemplateService.resetToDefaultEmailTemplate(template3.getId().toString());
		int emailtTemapleAfterReset = emailtemplateDAO.findAll(new SearchParams()).size();
		Assert.assertEquals(emailtTemapleBeforeReset - 1, emailtTemapleAfterReset);
	}

	/**
	 * Runs the invoice template through its own rendering method. The model's URL entries must
	 * match those from the welcome-template test exactly.
	 */
	@Test
	public void testgetInvoiceEmailTemplateAsStringByLocale() {
		Map<String, Object> model = new HashMap<String, Object>();
		emailTemplateService.getInvoiceEmailTemplateAsStringByLocale(EmailService.EmailTemplate.INVOICE_EMAIL.toString(), model,
				"en_US");
		// As with the welcome template, no channel id gives default-host URLs, and channel 15
		// gives the channel host with its logo path.
		Assert.assertEquals(model.get("imageURL").toString(), "http://localhost/portal/images/portal/");
		Assert.assertEquals(model.get("baseURL").toString(), "http://localhost/portal");
		model.clear();
		emailTemplateService.getInvoiceEmailTemplateAsStringByLocale(EmailService.EmailTemplate.INVOICE_EMAIL.toString(), model,
				"en_US", 15l);
		Assert.assertEquals(model.get("imageURL").toString(), "http://chn1.localhost/portal/portal/logo/channel/15/");
		Assert.assertEquals(model.get("baseURL").toString(), "http://chn1.localhost/portal");
	}

}
