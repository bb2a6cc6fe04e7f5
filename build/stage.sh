#!/bin/bash
# TEMPORARY, until every file of src/main/java compiles: copies src/main/java to target/staged-java,
# less the files and folders named in pom.xml's staging.hold (paths under src/main/java).
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/staged-java; mkdir -p target; cp -r src/main/java target/staged-java
for f in ${1:-}; do rm -r "target/staged-java/$f"; done
echo "staged: $(find target/staged-java -type f | wc -l) files, held back: $(wc -w <<< "${1:-}")"
