#!/usr/bin/env bash
# Builds the library, compiles the example against it and runs it.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp="target/classes:$(cat target/classpath.txt)"
javac -d target/example -cp "$cp" example/Example.java
java -cp "target/example:$cp" Example
