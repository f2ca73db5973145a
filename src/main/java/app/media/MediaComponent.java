/*
 * Implements many player, subtitle, scheduling and Flutter channel interfaces in one class, and
 * the int kind passed to a constructor picks the behaviour of the methods that switch on it. The
 * static helpers turn bookmark lists into parcel bytes and pick a load-error fallback or retry
 * delay from the exception. createTrackSelections builds per-group bitrate checkpoints and passes
 * them to createAdaptiveTrack for groups with several tracks. For kind 22, supportsFormat, create
 * and getCueBehavior accept the same nine subtitle MIME types. The BinaryMessenger constructor
 * registers a second instance, with kind 26, as the handler of a method channel.
 */
package app.media;

import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import androidx.media3.common.Format;

import vision.ItemConverter;

import extractor.InputSource;
import extractor.SeekMap;
import extractor.UnseekableMap;

import ttml.TtmlSubtitleParser;

import fallback.FallbackSelection;

import errors.LoadErrorDetails;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import collect.ArrayListSupplier;
import collect.Checks;
import collect.MultiMap;
import collect.ValuesView;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;

import common.FormatInfo;
import common.ParseFailure;
import common.SelectionParameters;

import seeking.StreamSeeker;

import scroll.ScrollHandler;

import supply.ValueProvider;

import app.track.ModalTrackSelection;

import media3.common.TrackGroup;
import media3.exoplayer.trackselection.AdaptiveTrackSelection;
import media3.exoplayer.trackselection.ExoTrackSelection;

import chunk.ChunkIterator;

import upstream.BandwidthEstimator;
import upstream.ErrorPolicy;
import upstream.FallbackChoices;
import upstream.ReleaseCallback;
import upstream.UnrecoverableLoadException;

import datasource.HttpStatusException;
import datasource.SourceException;
import datasource.UnrecoverableSourceException;

import timing.TimeBase;

import text.CueParser;
import text.CueParserFactory;

import nativeplayer.ChannelResultAdapter;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import functional.Transform;

import dvb.DvbSubtitleParser;
import store.IndexedAction;
import store.UrlTokenStore;
import components.IndexedComponent;
import tx3g.Tx3gSubtitleParser;
import ssa.SsaSubtitleParser;
import vobsub.VobsubSubtitleParser;
import subrip.SubripSubtitleParser;

import clock.SystemTimeSource;
import priority.RequestPriority;
import scheduling.PriorityConfig;
import scheduling.ScheduleFlag;
import scheduling.SchedulerSettings;

import timeline.MediaPeriodKey;

import io.flutter.plugin.common.BinaryMessenger;

import io.flutter.FlutterInjector;

public class MediaComponent implements Transform, StreamSeeker, ScrollHandler, ValueProvider, ExoTrackSelection.Factory, ChunkIterator, ErrorPolicy, ReleaseCallback, CueParserFactory, MethodChannel.MethodCallHandler {
	/**
	 * Fixed at construction and read only by the switch statements in create, supportsFormat,
	 * getCueBehavior and onMethodCall.
	 */
	public final int kind;

	public MediaComponent(int kind) {
		this.kind = kind;
	}

	/**
	 * Converts each bookmark to a Bundle with ItemConverter and stores that list under key "c" and
	 * createdAt under "d" in one outer Bundle, which a Parcel flattens to bytes. An empty list
	 * still yields bytes holding an empty list and the timestamp.
	 */
	public static byte[] serializeBundle(ImmutableList bookmarks, long createdAt) {
		ItemConverter bookmarkToBundle = new ItemConverter(13);
		ArrayList<Bundle> bookmarkBundles = new ArrayList<>(bookmarks.size());
		int i = 0;
		int size = bookmarks.size();
		// The loop runs over the size captured before it starts. Each converted element must be a
		// Bundle, or the cast throws ClassCastException.
		while (i < size) {
			Object bookmark = bookmarks.get(i);
			i++;
			bookmarkBundles.add((Bundle) bookmarkToBundle.apply(bookmark));
		}

		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("c", bookmarkBundles);
		bundle.putLong("d", createdAt);

		Parcel parcel = Parcel.obtain(); //here we create a parcel using Parcel.obtain();
		parcel.writeBundle(bundle); //we write our bundle to this parcel
		byte[] bytes = parcel.marshall(); //we turn this parcel into an array
		parcel.recycle(); //this is important, this will free the parcel getting it ready for the next use

		return bytes;
	}

	/**
	 * Returns null, meaning no fallback, for a status not listed below, for an exception that is
	 * not an HttpStatusException, or when neither option is available. The exception must be an
	 * IOException, or the cast throws ClassCastException.
	 */
	public static FallbackSelection getRetryPolicy(FallbackChoices minimumLoadableRetryCount, LoadErrorDetails loadErrorInfo) {
		IOException exception = (IOException) loadErrorInfo.exception;

		if (exception instanceof HttpStatusException) {
			int responseCode = ((HttpStatusException) exception).responseCode;

			if (responseCode == 403
				|| responseCode == 404
				|| responseCode == 410
				|| responseCode == 416
				|| responseCode == 500
				|| responseCode == 503) {
				// Option 1 is preferred, with 5 * 60 * 1000 = 300000. Option 2 is tried only when
				// option 1 is unavailable, and gets a fifth of that value, 60000.
				if (minimumLoadableRetryCount.isAvailable(1)) {
					return new FallbackSelection(1, 5 * 60 * 1000);
				} else if (minimumLoadableRetryCount.isAvailable(2)) {
					return new FallbackSelection(2, 60 * 1000);
				}
			}
		}

		return null;
	}

	/**
	 * Returns a delay that grows by 1000 per earlier error and is capped at 5000, or
	 * Long.MIN_VALUE + 1 when a fatal cause is found. Example: errorCount 1 gives 0, 3 gives 2000,
	 * and 8 gives 7000, which is capped to 5000.
	 */
	public static long computeRetryDelay(LoadErrorDetails loadErrorInfo) {
		Throwable cause = (IOException) loadErrorInfo.exception;

		// Any fatal error in the cause chain disables retrying.
		while (cause != null) {
			// Because && binds tighter than ||, a SourceException counts only when its reason is
			// 2008. The other four types count whatever their state.
			if (cause instanceof ParseFailure
				|| cause instanceof FileNotFoundException
				|| cause instanceof UnrecoverableSourceException
				|| cause instanceof UnrecoverableLoadException
				|| cause instanceof SourceException
				&& ((SourceException) cause).reason == 2008) {
				// Long.MIN_VALUE + 1, the same value createSeekMap passes to UnseekableMap.
				return -9223372036854775807L;
			}

			// Moves outward through the causes until null, so a fatal type wrapped inside another
			// exception is still found.
			cause = cause.getCause();
		}

		return Math.min((loadErrorInfo.errorCount - 1) * 1000, 5000);
	}

	private final void onPlatformMessage(MethodCall args, MethodChannel.Result result) {

	}

	@Override
	public void reset() {
	}

	@Override
	public Object apply(Object value) {
		return value;
	}

	@Override
	public long read(InputSource input) {
		return -1L;
	}

	@Override
	public long getChunkStartTime() {
		throw new NoSuchElementException();
	}

	/**
	 * initialized is checked under innerLock alone, and outerLock stops a second caller from
	 * reading the base time while the first is still reading it. readBaseTime runs outside
	 * innerLock, so code that takes only innerLock is not blocked meanwhile. If readBaseTime
	 * throws, initialized stays false and the next call tries again.
	 */
	@Override
	public void ensureInitialized() {
		// Records the base time once, guarded by the two locks.
		synchronized (TimeBase.outerLock) {
			Object lock = TimeBase.innerLock;
			synchronized (lock) {
				if (TimeBase.initialized) {
					return;
				}
			}
			long baseTime = TimeBase.readBaseTime();
			synchronized (lock) {
				SystemClock.elapsedRealtime();
				TimeBase.baseTime = baseTime;
				TimeBase.initialized = true;
			}
		}
	}

	@Override
	public SeekMap createSeekMap() {
		return new UnseekableMap(-9223372036854775807L);
	}

	/**
	 * The result has one slot per definition: null for a null definition or one with no tracks, a
	 * ModalTrackSelection for one track, and an adaptive selection for more. The adaptive ones get
	 * checkpoint lists built from successive addCheckpoints calls: first with every group at its
	 * lowest bitrate, then after each single step up in score order, then with the estimates
	 * doubled.
	 */
	@Override
	public ExoTrackSelection[] createTrackSelections(ExoTrackSelection.Definition[] definitions, BandwidthEstimator bandwidthProvider, MediaPeriodKey mediaPeriodId, SelectionParameters timeline) {
		int totalGroupDefinitionCount = definitions.length;

		ArrayList trackBitrateEstimatesBuilder = new ArrayList<>();
		for (int i = 0; i < totalGroupDefinitionCount; i++) {
			ExoTrackSelection.Definition definition = definitions[i];

			// Only groups with more than one track get a builder, seeded with (0, 0). The null
			// placeholder keeps list positions equal to definition indices.
			if (definition != null && definition.tracks.length > 1) {
				ImmutableCollection.Builder trackBitrateEstimateBuilder = ImmutableList.builder();
				trackBitrateEstimateBuilder.add(new AdaptiveTrackSelection.AdaptationCheckpoint(0L, 0L));

				trackBitrateEstimatesBuilder.add(trackBitrateEstimateBuilder);
			} else {
				trackBitrateEstimatesBuilder.add(null);
			}
		}

		long[][] trackBitrates = new long[totalGroupDefinitionCount][];
		for (int i = 0; i < definitions.length; i++) {
			ExoTrackSelection.Definition definition = definitions[i];
			if (definition == null) {
				trackBitrates[i] = new long[0];
			} else {
				trackBitrates[i] = new long[definition.tracks.length];

				for (int j = 0; j < definition.tracks.length; j++) {
					TrackGroup definitionGroup = definition.group;
					int definitionGroupIndex = definition.tracks[j];

					long definitionGroupBitrate = definitionGroup.formats[definitionGroupIndex].bitrate;
					// Format.NO_VALUE becomes 0, and each row is sorted ascending, so index 0 is
					// the lowest and raising the index moves upward.
					trackBitrates[i][j] = definitionGroupBitrate == Format.NO_VALUE ? 0 : definitionGroupBitrate;
				}

				Arrays.sort(trackBitrates[i]);
			}
		}

		int[] groupIndices = new int[totalGroupDefinitionCount];
		long[] trackBitrateEstimates = new long[totalGroupDefinitionCount];
		for (int i = 0; i < totalGroupDefinitionCount; i++) {
			// Every group starts at its lowest bitrate, and a group with no tracks contributes 0.
			trackBitrateEstimates[i] = trackBitrates[i].length == 0 ? 0 : trackBitrates[i][0];
		}

		AdaptiveTrackSelection.addCheckpoints(trackBitrateEstimatesBuilder, trackBitrateEstimates);

		Checks.checkNonNegative(2, "expectedValuesPerKey");
		// Scores are keys of a TreeMap in natural order, each mapping to the group indices that
		// switch at that score.
		Map bitrateToLoadFactors = new TreeMap<>(Ordering.natural());

		// Groups the track group indices by their normalized log-bitrate switch points.
		ArrayListSupplier arrayListFactory = new ArrayListSupplier();
		MultiMap multiMap = new MultiMap(bitrateToLoadFactors);
		multiMap.factory = arrayListFactory;

		for (int i = 0; i < totalGroupDefinitionCount; i++) {
			long[] currentTrackBitrates = trackBitrates[i];

			if (currentTrackBitrates.length > 1) {
				double[] logBitrates = new double[currentTrackBitrates.length];
				for (int j = 0; j < trackBitrates[i].length; j++) {
					long trackBitrate = trackBitrates[i][j];
					logBitrates[j] = trackBitrate == Format.NO_VALUE ? 0.0 : Math.log(trackBitrate);
				}

				// Holds the spread of log bitrates, highest minus lowest, because the row is
				// sorted.
				double minimumLogBitrate = logBitrates[logBitrates.length - 1] - logBitrates[0];
				for (int j = 0; j < logBitrates.length - 1; j++) {
					// Each adjacent pair gives one switch point at the midpoint of their logs,
					// normalized over the spread, and a zero spread maps every point to 1.0.
					// Example: bitrates 1000, 4000 and 16000 have spread ln 16 and midpoints ln 2
					// and ln 8 above the lowest, so their scores are 0.25 and 0.75.
					double logBitrate = (logBitrates[j] + logBitrates[j + 1]) * 0.5;
					Double discordanceScore = minimumLogBitrate == 0 ? 1.0 : (logBitrate - logBitrates[0]) / minimumLogBitrate;

					Integer groupIndex = i;
					Map groupsByScore = multiMap.map;
					// Equal scores from different groups share one key and are listed in insertion
					// order. totalSize goes up by one with each successful add.
					Collection groups = (Collection) groupsByScore.get(discordanceScore);
					if (groups == null) {
						Collection newGroups = multiMap.createCollection();
						if (!newGroups.add(groupIndex)) {
							throw new AssertionError("New Collection violated the Collection spec");
						}
						multiMap.totalSize++;
						groupsByScore.put(discordanceScore, newGroups);
					} else if (groups.add(groupIndex)) {
						multiMap.totalSize++;
					}
				}
			}
		}

		Collection scoredGroupIndices = multiMap.valuesView;
		if (scoredGroupIndices == null) {
			scoredGroupIndices = new ValuesView(0, multiMap);
			multiMap.valuesView = scoredGroupIndices;
		}
		// The values are copied once, so the loop below works on a fixed list. The keys they come
		// from are kept in ascending order by the TreeMap.
		ImmutableList bitrateToLoadFactorEntrySet = ImmutableList.copyOf(scoredGroupIndices);
		for (int i = 0; i < bitrateToLoadFactorEntrySet.size(); i++) {
			// Each entry moves its group one track up and records a new checkpoint. A group has at
			// most tracks - 1 entries, one per adjacent pair, so its index never passes the last
			// track. In the 1000/4000/16000 example the group reaches 4000 at score 0.25 and 16000
			// at 0.75.
			int groupIndex = (Integer) bitrateToLoadFactorEntrySet.get(i);
			groupIndices[groupIndex]++;
			trackBitrateEstimates[groupIndex] = trackBitrates[groupIndex][groupIndices[groupIndex]];

			AdaptiveTrackSelection.addCheckpoints(trackBitrateEstimatesBuilder, trackBitrateEstimates);
		}

		// Only groups that have a builder get their current estimate doubled for the final
		// checkpoint.
		for (int i = 0; i < definitions.length; i++) {
			if (trackBitrateEstimatesBuilder.get(i) != null) {
				trackBitrateEstimates[i] *= 2;
			}
		}

		AdaptiveTrackSelection.addCheckpoints(trackBitrateEstimatesBuilder, trackBitrateEstimates);

		ImmutableList.Builder trackBitrateEstimateBuilder = ImmutableList.builder();
		// Null builders become empty lists, so adaptationCheckpoints has one entry per definition
		// and get(i) below lines up with definitions[i].
		for (int i = 0; i < trackBitrateEstimatesBuilder.size(); i++) {
			ImmutableList.Builder groupCheckpointsBuilder = (ImmutableList.Builder) trackBitrateEstimatesBuilder.get(i);

			trackBitrateEstimateBuilder.add(groupCheckpointsBuilder == null ? ImmutableList.of() : groupCheckpointsBuilder.build());
		}
		ImmutableList adaptationCheckpoints = trackBitrateEstimateBuilder.build();

		ExoTrackSelection[] selections = new ExoTrackSelection[definitions.length];
		for (int i = 0; i < definitions.length; i++) {
			ExoTrackSelection.Definition definition = definitions[i];
			if (definition != null) {
				TrackGroup group = definition.group;
				int[] tracks = definition.tracks;
				// A definition with no tracks yields null, the same as a null definition.
				if (tracks.length == 0) {
					selections[i] = null;
				} else if (tracks.length == 1) {
					selections[i] = new ModalTrackSelection(
						0,
						group,
						new int[]{tracks[0]});
				} else {
					selections[i] = createAdaptiveTrack(group, tracks, bandwidthProvider, (ImmutableList) adaptationCheckpoints.get(i));
				}
			}
		}

		return selections;
	}

	public AdaptiveTrackSelection createAdaptiveTrack(TrackGroup group, int[] tracks, BandwidthEstimator bandwidthProvider, ImmutableList allocationChecks) {
		return new AdaptiveTrackSelection(group, tracks, bandwidthProvider,
			10000,
			25000L, 25000L,
			allocationChecks);
	}

	@Override
	public void startSeek(long v) {

	}

	@Override
	public boolean next() {
		return false;
	}

	/**
	 * Maps 7 to 6 and every other value, unknown ones included, to 3.
	 */
	public int mapType(int baseOrigin) {
		return baseOrigin == 7 ? 6 : 3;
	}

	/**
	 * Configures three priorities: DEFAULT and HIGHEST with no flags, and VERY_LOW requiring
	 * DEVICE_IDLE. The final check compares the configured count with
	 * RequestPriority.values().length, so adding a priority without a config here makes every call
	 * throw IllegalStateException.
	 */
	@Override
	public Object get() {
		SystemTimeSource backendFactoryProvider = new SystemTimeSource(1);
		Map<RequestPriority, PriorityConfig> defaultConfig = new HashMap<>();

		Set<ScheduleFlag> emptyFlags = Collections.emptySet();

		if (emptyFlags == null) {
			throw new NullPointerException("Null flags");
		}
		defaultConfig.put(RequestPriority.DEFAULT,
			new PriorityConfig(
				30000L,
				86400000L,
				emptyFlags));

		if (emptyFlags == null) {
			throw new NullPointerException("Null flags");
		}
		defaultConfig.put(RequestPriority.HIGHEST,
			new PriorityConfig(
				1000L,
				86400000L,
				emptyFlags));

		if (emptyFlags == null) {
			throw new NullPointerException("Null flags");
		}
		Set<ScheduleFlag> idleFlags = Collections.unmodifiableSet(new HashSet<>(
			Arrays.asList(ScheduleFlag.DEVICE_IDLE)));
		if (idleFlags == null) {
			throw new NullPointerException("Null flags");
		}
		defaultConfig.put(RequestPriority.VERY_LOW,
			new PriorityConfig(
				86400000L,
				86400000L,
				idleFlags));

		RequestPriority[] values = RequestPriority.values();
		if (defaultConfig.keySet().size() < values.length) {
			throw new IllegalStateException("Not all priorities have been configured");
		} else {
			new HashMap<>();

			return new SchedulerSettings(backendFactoryProvider, defaultConfig);
		}
	}

	@Override
	public CueParser create(FormatInfo format) {
		// For kind 22 the parser is chosen by sampleMimeType, and a null or unlisted type falls
		// through to IllegalArgumentException; any other kind throws IllegalStateException. The
		// nine types match supportsFormat, so a caller that checks supportsFormat first never
		// reaches either exception.
		switch (kind) {
			case 22:
				String mimeType = format.sampleMimeType;

				if (mimeType != null) {
					switch (mimeType) {
					case "application/x-subrip":
						return new SubripSubtitleParser();
					case "text/vtt":
						return new IndexedAction(10);
					case "text/x-ssa":
						return new SsaSubtitleParser(format.initializationData);
					case "application/ttml+xml":
						return new TtmlSubtitleParser();
					case "application/x-mp4-vtt":
						return new IndexedComponent(26);
					case "application/x-quicktime-tx3g":
						return new Tx3gSubtitleParser(format.initializationData);
					case "application/pgs":
						return new UrlTokenStore(2);
					case "application/vobsub":
						return new VobsubSubtitleParser(format.initializationData);
					case "application/dvbsubs":
						return new DvbSubtitleParser(format.initializationData);
					default:
						break;
					}
				}

				throw new IllegalArgumentException(strings.StringUtils.concat("Unsupported MIME type: ", mimeType));
		default:
			throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
		}
	}

	@Override
	public long getChunkEndTime() {
		throw new NoSuchElementException();
	}

	@Override
	public void release() {
	}

	@Override
	public boolean supportsFormat(FormatInfo format) {
		switch (kind) {
			case 22:
				String mimeType = format.sampleMimeType;

				// Objects.equals accepts a null sampleMimeType and simply yields false, so this
				// method does not throw on it.
				return Objects.equals(mimeType, "text/x-ssa")
					|| Objects.equals(mimeType, "text/vtt")
					|| Objects.equals(mimeType, "application/x-mp4-vtt")
					|| Objects.equals(mimeType, "application/x-subrip")
					|| Objects.equals(mimeType, "application/x-quicktime-tx3g")
					|| Objects.equals(mimeType, "application/pgs")
					|| Objects.equals(mimeType, "application/vobsub")
					|| Objects.equals(mimeType, "application/dvbsubs")
					|| Objects.equals(mimeType, "application/ttml+xml");
			default:
				return false;
		}
	}

	@Override
	public int getCueBehavior(FormatInfo format) {
		// For kind 22 the bitmap and MP4-carried types return 2, the text formats return 1, and a
		// null or unlisted type throws. Any other kind returns 1 without looking at the format.
		switch (kind) {
			case 22:
				String mimeType = format.sampleMimeType;

				if (mimeType != null) {
					switch (mimeType) {
						case "application/vobsub":
						case "application/pgs":
						case "application/dvbsubs":
						case "application/x-mp4-vtt":
						case "application/x-quicktime-tx3g":
							return 2;
						case "text/x-ssa":
						case "text/vtt":
						case "application/x-subrip":
						case "application/ttml+xml":
							return 1;
						default:
							break;
					}
				}

				throw new IllegalArgumentException(strings.StringUtils.concat("Unsupported MIME type: ", mimeType));
			default:
				return 1;
		}
	}

	@Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Kind 26 returns without any reply, while kind 25 and every other kind answer
        // success(null). The result must be a ChannelResultAdapter, or the cast throws
        // ClassCastException.
        switch (kind) {
			case 25:
				((ChannelResultAdapter) result).success(null);
				break;
			case 26:
				break;
			default:
				((ChannelResultAdapter) result).success(null);
        }
    }

	@Override
	public void onScrollLimit(int dx, int dy, int maxX, boolean maxY) {

	}

	@Override
	public void onScrollProgress(int dx, int dy, int maxX, int maxY) {

	}

	/**
	 * owner is not stored; only kind is kept.
	 */
	public MediaComponent(Object owner, int kind) {
		this.kind = kind;
	}

	/**
	 * Registers a separate instance with kind 26 on the flutter/deferredcomponent channel, so
	 * calls arriving there get no reply from onMethodCall. This instance itself takes kind 27.
	 */
	public MediaComponent(BinaryMessenger binaryMessenger) {
		kind = 27;

		MethodChannel deferredComponentChannel = new MethodChannel(binaryMessenger, "flutter/deferredcomponent", StandardMethodCodec.INSTANCE, null);

		MediaComponent defaultInstance = new MediaComponent(this, 26);

		deferredComponentChannel.setMethodCallHandler(defaultInstance);

		FlutterInjector.instance().getClass();

		new HashMap();
	}
}
