/*
 * Exercises JobStatusDAO through the shared create, copy, update and validate hooks of
 * DAOTestBase, handing it the injected DAO once the bean is built, and adds one lookup test of its
 * own. createEntity builds a running job whose name carries a random suffix. updateEntity marks
 * the job completed under a fixed name and gives it an end time, and validateUpdate checks exactly
 * those two strings.
 */
package persistence;

import com.vmops.model.JobStatus;
import com.vmops.persistence.JobStatusDAO;

import java.util.Calendar;
import java.util.Date;

import javax.annotation.PostConstruct;

import junit.framework.Assert;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class JobStatusDAOTest extends DAOTestBase<JobStatus>{
	
	@Autowired
	private JobStatusDAO dao;
	
	@PostConstruct
	public void init() 
	{
		setDao(dao);
	}
	
	@Override
	protected JobStatus createEntity() throws Exception 
	{
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, so 11 is December. set leaves the milliseconds of the
		// current instant untouched, so two calls give slightly different start dates.
		calendar.set(2011, 11, 24, 17, 0, 0); 
		Date startdate = calendar.getTime();
		JobStatus jobstatus = new JobStatus("NEW_JOB" + Integer.toString(random.nextInt()) , startdate , "RUNNING");
		return jobstatus;
	}

	@Override
	protected JobStatus copyEntity(JobStatus jobstatus) throws Exception 
	{
		JobStatus newjobstatus = new JobStatus(jobstatus.getJobName() , jobstatus.getStartTime() , jobstatus.getState());
		return newjobstatus;
	}

	@Override
	protected void updateEntity(JobStatus jobstatus) throws Exception 
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(2012, 11, 24, 17, 0, 0); 
		Date enddate = calendar.getTime();
		jobstatus.setState("COMPLETED");
		jobstatus.setJobName("NEWER_JOB");
		jobstatus.setEndTime(enddate);
	}

	@Override
	protected void validate(JobStatus jobstatus) throws Exception 
	{
		boolean expected = false;
		if(jobstatus.getId() != null && jobstatus.getState() != null && jobstatus.getJobName() != null)
			expected = true;
		Assert.assertEquals(expected, true);
	}

	@Override
	protected void validateUpdate(JobStatus jobstatus) throws Exception
	{
		String actualjobName = jobstatus.getJobName();
		String actualjobstate = jobstatus.getState();
		Assert.assertEquals("COMPLETED", actualjobstate);
		Assert.assertEquals("NEWER_JOB", actualjobName);
	}
	
	@Test
	public void testlocateJobByNameAndDate()
	{
		JobStatus jobstatus = null;
		JobStatus jobstatus1 = null;
		try
		{
			jobstatus = createEntity();
			dao.save(jobstatus);
			jobstatus1 = dao.locateJobByNameAndDate(jobstatus.getJobName(), jobstatus.getStartTime(), jobstatus.getEndTime());
			// The job is saved and then looked up by its own name, start time and end time. A null
			// result also ends in failure, because calling equals on it throws and the catch below
			// fails the test.
			Assert.assertTrue(jobstatus1.equals(jobstatus));
		}
		catch (Exception e) 
		{
			System.out.println(e);
			Assert.fail();
		}
	}
}
