/*
 * Reads the billing-export.xml resource, unmarshals it with JAXB into a BillingExport, and turns
 * each of its export streams into a StreamConfiguration keyed by stream name. The input stream is
 * closed right after unmarshalling, before the map is built, since only the in-memory model is
 * needed from then on. The test asserts nothing and passes when parsing and mapping raise no
 * exception.
 */
package utils;

import com.citrix.cpbm.billing.export.model.BillingExport;
import com.citrix.cpbm.billing.export.model.ExportStream;
import com.citrix.cpbm.billing.export.model.Sequence;
import com.citrix.cpbm.billing.export.model.StreamConfiguration;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class StreamConfigurationTest {

	
	@Test
	public void tesXmlParser() {
		
		// The leading slash makes the path absolute from the classpath root rather than relative
		// to the utils package.
		InputStream fis = getClass().getResourceAsStream("/billing-export.xml");
		BillingExport billingExport = unmarshallXml(fis);
		IOUtils.closeQuietly(fis);
		getStreamConfigurationMap(billingExport);

	}

	private Map<String, StreamConfiguration> getStreamConfigurationMap(
			BillingExport billingExport) {
		Map<String, StreamConfiguration> streamConfigurationMap = new HashMap<String, StreamConfiguration>();
		for (ExportStream exportStream : billingExport.getExportStream()) {
			StreamConfiguration streamConfiguration = createStreamConfiguration(exportStream);
			System.err.println("...Stream..." + streamConfiguration);

			// Streams sharing a name overwrite earlier ones, so the map holds the last stream for
			// each name.
			streamConfigurationMap.put(streamConfiguration.getStreamName(),
					streamConfiguration);

		}
		return streamConfigurationMap;

	}

	private StreamConfiguration createStreamConfiguration(
			ExportStream exportStream) {

		String streamName = exportStream.getName();
		// Optional parts stay null when their XML element is missing, while the sequence list
		// starts empty rather than null.
		Integer batchSize = null;
		String exportURL = null;
		String fileNamePattern = null;
		String transformxsl = null;
		List<String> sequenceList = new ArrayList<String>();
		if (exportStream.getBatch() != null) {
			batchSize = exportStream.getBatch().getSize();
		}

		if (exportStream.getExport() != null) {
			exportURL = exportStream.getExport().getUrl();
		}

		if (exportStream.getFile() != null) {
			fileNamePattern = exportStream.getFile().getPattern();
			transformxsl = exportStream.getFile().getTransformxsl();
		}
		// isNotEmpty also covers a null sequence collection, so a stream with no sequence elements
		// yields an empty list.
		if (CollectionUtils.isNotEmpty(exportStream.getSequence())) {
			for (Sequence sequence : exportStream.getSequence()) {
				sequenceList.add(sequence.getId());
			}
		}

		StreamConfiguration streamConfiguration = new StreamConfiguration(
				streamName, fileNamePattern, transformxsl, batchSize,
				sequenceList, exportURL);
		return streamConfiguration;

	}

	/**
	 * A JAXBException is rethrown unchecked, so the test fails with its cause.
	 */
	private BillingExport unmarshallXml(InputStream fis) {
		BillingExport billingExport = null;
		try {
			JAXBContext jc = JAXBContext.newInstance(BillingExport.class);
			Unmarshaller unmarshaller = jc.createUnmarshaller();
			billingExport = (BillingExport) unmarshaller.unmarshal(fis);
		} catch (JAXBException e) {

			throw new IllegalStateException(e);
		}
		return billingExport;
	}
}
