/*
 * An immutable set of seven optional NamePair lists and an int of flags, assembled through the
 * nested Builder. Callers set flags directly and route each list with setList. setList takes one
 * single-bit value, from 65536 (bit 16) up to 4194304 (bit 22), to pick the target field, and
 * rejects any other value with a CodedException. build passes each non-null list through
 * ObjectList.copy, so the built set holds read-only snapshots that later changes to the builder's
 * lists do not reach. Lists that were never set stay null.
 */
package util.error2;

public final class FilterSet {
	public final ObjectList<NamePair> includes;
	public final ObjectList<NamePair> excludes;
	public final ObjectList<NamePair> requires;
	public final ObjectList<NamePair> provides;
	public final ObjectList<NamePair> extras;
	public final ObjectList<NamePair> aliases;
	public final ObjectList<NamePair> overrides;
	/**
	 * Stored exactly as given to setFlags; setList does not add its selector bits here.
	 */
	public final int flags;

	private FilterSet(
		int flags,
		ObjectList<NamePair> includes,
		ObjectList<NamePair> excludes,
		ObjectList<NamePair> requires,
		ObjectList<NamePair> provides,
		ObjectList<NamePair> extras,
		ObjectList<NamePair> aliases,
		ObjectList<NamePair> overrides
	) {
			this.flags = flags;
			this.includes = includes;
			this.excludes = excludes;
			this.requires = requires;
			this.provides = provides;
			this.extras = extras;
			this.aliases = aliases;
			this.overrides = overrides;
	}

	public static final class Builder {
		private static int phaseA = 1;
		private static final String phaseB = (String)null;
		private static int phaseC = 0;
		private int flags;
		private ObjectList<NamePair> includes;
		private ObjectList<NamePair> excludes;
		private ObjectList<NamePair> requires;
		private ObjectList<NamePair> provides;
		private ObjectList<NamePair> extras;
		private ObjectList<NamePair> aliases;
		private ObjectList<NamePair> overrides;
		
		public final Builder setFlags(int flags) {
			phaseC = (phaseA + 21)%128;
			this.flags = flags;
			phaseC = (phaseA + 79)%128;
			return this;
		}

		/**
		 * Replaces any list already set for the same flag; passing null makes that field null
		 * again in the built set.
		 */
		public final Builder setList(
			int flag,
			ObjectList<NamePair> list
		) throws CodedException {
			phaseA = (phaseC + 75)%128;
			// An unknown selector fails with code 119 before any field is touched, so the
			// builder's lists stay as they were.
			if (!isKnownFlag(flag)) {
				CodedException cause = 
					new CodedException(119, phaseB);
				throw cause;
			}
			switch (flag) {
				case 65536:
					this.includes = list;
					phaseA = (phaseC + 9)%128;
					break;
				case 131072:
					this.excludes = list;
					phaseA = (phaseC + 125)%128;
					break;
				// For example, setList(262144, list) lands here, since 262144 is 1 << 18, and
				// fills requires.
				case 262144:
					this.requires = list;
					phaseC = (phaseA + 119)%128;
					break;
				case 524288:
					this.provides = list;
					phaseC = (phaseA + 7)%128;
					break;
				case 1048576:
					this.extras = list;
					phaseC = (phaseA + 11)%128;
					break;
				case 2097152:
					this.aliases = list;
					phaseC = (phaseA + 103)%128;
					break;
				case 4194304:
					this.overrides = list;
					phaseC = (phaseA + 61)%128;
					break;
			}
			phaseA = (phaseC + 79)%128;
			return this;
		}

		/**
		 * Can be called more than once; each call snapshots the current lists afresh.
		 */
		public final FilterSet build() {
			return new FilterSet(
				flags,
				(includes!=null)?
					includes.copy():
					null,
				(excludes!=null)?
					excludes.copy():
					null,
				(requires!=null)?
					requires.copy():
					null,
				(provides!=null)?
					provides.copy():
					null,
				(extras!=null)?
					extras.copy():
					null,
				(aliases!=null)?
					aliases.copy():
					null,
				(overrides!=null)?
					overrides.copy():
					null
			);
		}
		
		static {
			phaseC = (phaseA + 59)%128;
		}
		
		// Accepts only the seven flags handled by setList.
		private boolean isKnownFlag(int flag) {
			
			phaseA = (phaseC + 47)%128;
			boolean result;
			// Each nested test rules out one accepted value, and any match skips to the end of the
			// block with result true. Only a value unequal to all seven reaches the false break.
			known: {
				if (flag != 65536) {
					phaseC = (phaseA + 93)%128;
					if (flag != 131072) {
						phaseA = (phaseC + 93)%128;
						if ((phaseA%2==0)? flag != 262144: flag != 262144) {
							phaseC = (phaseA + 3)%128;
							if (flag != 524288) {
								phaseA = (phaseC + 5)%128;
								if (((phaseA%2==0)? flag != 1048576: flag != 1048576) && flag != 2097152) {
									int check = phaseC + 93;
									phaseA = check%128;
									if (check%2==0)
										throw new NullPointerException();
									if (flag != 4194304) {
										phaseC = (phaseA + 53)%128;
										result = false;
										break known;
									}
								}
							}
						}
					}
				}
				phaseA = (phaseC + 73)%128;
				result = true;
			}
			phaseA = (phaseC + 77)%128;
			return result;
			
		}
	}
}
